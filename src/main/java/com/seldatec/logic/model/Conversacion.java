/*
 * JPA entity mapped to table t_conversacion that stores one conversation header: an identifier
 * string, a user and a timestamp, plus audit fields inherited from Auditable. ConversacionDetalle
 * rows point back to it through the id_conversacion column.
 */
package com.seldatec.logic.model;

import com.seldatec.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDateTime;

@Entity
@Table(name = "t_conversacion")
public class Conversacion extends Auditable<String>{

	/**
	 * Stays null until the entity is persisted; the database identity column then supplies the
	 * value.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_conversacion")
	private Long idConversacion;

	private String identificador;
	
	private String usuario;
	
	private LocalDateTime fecha;

	public String getIdentificador() {
		return identificador;
	}

	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	
	public Long getIdConversacion() {
		return idConversacion;
	}

	public void setIdConversacion(Long idConversacion) {
		this.idConversacion = idConversacion;
	}

	public LocalDateTime getFecha() {
		return fecha;
	}

	public void setFecha(LocalDateTime fecha) {
		this.fecha = fecha;
	}


}
