/*
 * JPA entity for table t_conversacion_detalle, holding one message of a conversation: its role,
 * text, score, token count, timestamp and question, linked many-to-one to a Conversacion header.
 * ConversacionDetalleDAO sums tokens over a date range and fetches the latest two rows for a
 * conversation identifier, both relying on the fecha and idConversacionDetalle fields mapped here.
 */
package com.seldatec.logic.model;

import com.seldatec.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

@Entity
@Table(name = "t_conversacion_detalle")
public class ConversacionDetalle extends Auditable<String>{

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_conversacion_detalle")
	private Long idConversacionDetalle;

	private String rol;
	
	private String mensaje;
	
	/**
	 * Primitive field, so a score that is never set is persisted as 0 rather than null.
	 */
	private double score;
	
	/**
	 * Also primitive and defaults to 0; these are the values that obtenerTokens adds up across a
	 * date window.
	 */
	private long tokens;
	
	/**
	 * ManyToOne is fetched eagerly by default, so loading a detail also loads its Conversacion;
	 * obtenerConversacion filters through this link on the header's identificador.
	 */
	@ManyToOne
	@JoinColumn(name = "id_conversacion")
	private Conversacion conversacion;
	
	private LocalDateTime fecha;

	private String pregunta;

	public String getRol() {
		return rol;
	}

	public void setRol(String rol) {
		this.rol = rol;
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public long getTokens() {
		return tokens;
	}

	public void setTokens(long tokens) {
		this.tokens = tokens;
	}

	public Conversacion getConversacion() {
		return conversacion;
	}

	public void setConversacion(Conversacion conversacion) {
		this.conversacion = conversacion;
	}

	public LocalDateTime getFecha() {
		return fecha;
	}

	public void setFecha(LocalDateTime fecha) {
		this.fecha = fecha;
	}

	public String getPregunta() {
		return pregunta;
	}

	public void setPregunta(String pregunta) {
		this.pregunta = pregunta;
	}

	public Long getIdConversacionDetalle() {
		return idConversacionDetalle;
	}

	public void setIdConversacionDetalle(Long idConversacionDetalle) {
		this.idConversacionDetalle = idConversacionDetalle;
	}

	/**
	 * Includes the full mensaje and pregunta text, so the output grows with message length.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ConversacionDetalle [idConversacionDetalle=");
		builder.append(idConversacionDetalle);
		builder.append(", rol=");
		builder.append(rol);
		builder.append(", mensaje=");
		builder.append(mensaje);
		builder.append(", score=");
		builder.append(score);
		builder.append(", tokens=");
		builder.append(tokens);
		builder.append(", conversacion=");
		builder.append(conversacion);
		builder.append(", fecha=");
		builder.append(fecha);
		builder.append(", pregunta=");
		builder.append(pregunta);
		builder.append("]");
		return builder.toString();
	}

}
