/*
 * Spring Data repository for ConversacionDetalle with two JPQL queries: a token total over a date
 * window and the most recent messages of one conversation.
 */
package com.seldatec.logic.repository;

import com.seldatec.logic.model.ConversacionDetalle;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ConversacionDetalleDAO extends JpaRepository<ConversacionDetalle, Long>{


	/**
	 * Both date bounds are inclusive, and when no row falls in the range the SUM is null.
	 */
	@Query("select sum(cd.tokens) from ConversacionDetalle cd where cd.fecha >= :fecha1 and cd.fecha <= :fecha2")
	String obtenerTokens(@Param("fecha1") LocalDateTime fecha1, @Param("fecha2") LocalDateTime fecha2);
	
	/**
	 * Newest first by id, at most two rows.
	 */
	@Query("select cd from ConversacionDetalle cd where cd.conversacion.identificador = :identificador order by cd.idConversacionDetalle DESC limit 2")
	List<ConversacionDetalle> obtenerConversacion(@Param("identificador") String identificador);
	
	
}
