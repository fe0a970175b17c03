/*
 * Service contract for question lookups by role, model and user, plus token generation and
 * date-range totals.
 */
package com.seldatec.logic.service;

import java.time.LocalDateTime;

public interface BaseService {

	String  findProductsByQuestion(String question,String role,String model,String userIdentifier);

	void generateNumTokens();

	int obtenerTokens(LocalDateTime fecha1, LocalDateTime fecha2);
	
}
