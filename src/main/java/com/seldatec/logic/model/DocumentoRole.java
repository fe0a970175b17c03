/*
 * JPA join entity for t_documento_role linking one Documento to one Role;
 * SeccionDocumentoDAO.findAllSectionsByRole joins through this table to select sections by role
 * description.
 */
package com.seldatec.logic.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "t_documento_role")
public class DocumentoRole {
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id_documento_roles")
	private Long id;
	
	@ManyToOne
	@JoinColumn(name = "id_documento")
	private Documento documento;
	
	@ManyToOne
	@JoinColumn(name = "id_role")
	private Role role;
	
	

}
