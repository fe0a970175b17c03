/*
 * Spring Data repository for Conversacion whose derived queries check for and load a conversation
 * by its identificador.
 */
package com.seldatec.logic.repository;

import com.seldatec.logic.model.Conversacion;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ConversacionDAO extends JpaRepository<Conversacion, Long>{

	boolean existsByIdentificador(String identificador);
	
	Optional<Conversacion> findByIdentificador(String identificador);
	

}
