/*
 * Spring Data repository for Documento; its native query lists the documents whose generado column
 * is 0, read directly from t_documento.
 */
package com.seldatec.logic.repository;

import com.seldatec.logic.model.Documento;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DocumentoDAO extends JpaRepository<Documento, Long>{

	@Query(value = "SELECT * FROM t_documento p WHERE p.generado = 0", nativeQuery = true)
	List<Documento> listadoProductosNG();
	
}
