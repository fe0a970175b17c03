/*
 * Spring Data repository for SeccionDocumento using native SQL over the generado flag.
 */
package com.seldatec.logic.repository;

import com.seldatec.logic.model.SeccionDocumento;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SeccionDocumentoDAO extends JpaRepository<SeccionDocumento, Long>{

	@Query(value = "SELECT * FROM t_seccion_documento p WHERE p.generado = 0", nativeQuery = true)
	List<SeccionDocumento> listadoProductosNG();

	/**
	 * Results are cached per descripcion in promptsBase, so changes to sections or role links go
	 * unseen until eviction; the joins return generado = 1 sections whose document links to a role
	 * with exactly this description.
	 */
	@Cacheable("promptsBase")
	@Query(value = "select tsd.* from t_seccion_documento tsd, "
			+ "t_documento td, t_documento_role tdr, t_role tr " + " where tsd.generado = 1 and "
			+ "tsd.id_documento = td.id_documento and td.id_documento=tdr.id_documento and "
			+ "tdr.id_role = tr.id_role and tr.descripcion =:descripcion", nativeQuery = true)
	List<SeccionDocumento> findAllSectionsByRole(@Param("descripcion") String descripcion);

}
