/*
 * JPA entity for table t_seccion_documento, storing one section of a Documento with its text, an
 * embedding kept as a string, a generado flag, endpoint and parameter data, and a similarity
 * score. The generado column drives both SeccionDocumentoDAO queries: rows with 0 are listed by
 * listadoProductosNG, and only rows with 1 are returned by findAllSectionsByRole. Audit fields
 * come from Auditable.
 */
package com.seldatec.logic.model;

import com.seldatec.utils.Auditable;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "t_seccion_documento")
public class SeccionDocumento extends Auditable<String> {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_seccion_documento")
	private Long idSeccionDocumento;

	/**
	 * Held as a String column, so any vector must be serialized to text before it is passed to
	 * setEmbedding.
	 */
	private String embedding;
	/**
	 * Boxed Long, so it can be null; the DAO queries match only the exact values 0 and 1, so a row
	 * with null appears in neither list.
	 */
	private Long generado;
	private String texto;
	private String url_endpoint;
	private String parametros;
	private String nombre_parametros;

	/**
	 * Fetched lazily, so the Documento loads on first access, which requires an open persistence
	 * context; toString below accesses it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_documento")
	private Documento documento;

	private double score; // Para almacenar el nivel de similitud

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SeccionDocumento [idSeccionDocumento=");
		builder.append(idSeccionDocumento);
		builder.append(", embedding=");
		builder.append(embedding);
		builder.append(", generado=");
		builder.append(generado);
		builder.append(", texto=");
		builder.append(texto);
		builder.append(", url_endpoint=");
		builder.append(url_endpoint);
		builder.append(", parametros=");
		builder.append(parametros);
		builder.append(", nombre_parametros=");
		builder.append(nombre_parametros);
		builder.append(", documento=");
		builder.append(documento);
		builder.append(", score=");
		builder.append(score);
		builder.append("]");
		return builder.toString();
	}

	public String getEmbedding() {
		return embedding;
	}

	public void setEmbedding(String embedding) {
		this.embedding = embedding;
	}

	public Long getGenerado() {
		return generado;
	}

	public void setGenerado(Long generado) {
		this.generado = generado;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public Long getIdSeccionDocumento() {
		return idSeccionDocumento;
	}

	public void setIdSeccionDocumento(Long idSeccionDocumento) {
		this.idSeccionDocumento = idSeccionDocumento;
	}

	public String getUrl_endpoint() {
		return url_endpoint;
	}

	public void setUrl_endpoint(String url_endpoint) {
		this.url_endpoint = url_endpoint;
	}

	public String getParametros() {
		return parametros;
	}

	public void setParametros(String parametros) {
		this.parametros = parametros;
	}

	public String getNombre_parametros() {
		return nombre_parametros;
	}

	public void setNombre_parametros(String nombre_parametros) {
		this.nombre_parametros = nombre_parametros;
	}

}
