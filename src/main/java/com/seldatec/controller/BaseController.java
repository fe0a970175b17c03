/*
 * Maps four HTTP endpoints onto two services. POST /embeddings has the section service compute
 * pending embeddings. POST /question answers for a role, model and user. GET /tokens sums tokens
 * between two instants. POST /tokens logs the current month's total. Each handler passes its
 * parameters through unchanged and returns the service result as the response body.
 */
package com.seldatec.controller;

import com.seldatec.logic.service.BaseService;
import com.seldatec.logic.service.SeccionDocumentoService;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.DateTimeFormat.ISO;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BaseController {

	@Autowired
	private SeccionDocumentoService seccionDocumentoService;
	@Autowired
	private BaseService baseService;

	@PostMapping("/embeddings")
	public void generarEmbeddings() {
		seccionDocumentoService.generateEmbeddingsForSections();
	}

	@PostMapping("/question")
	public String pregunta(@RequestParam String question, @RequestParam String role, @RequestParam String model,
			@RequestParam String userIdentifier) {
		return baseService.findProductsByQuestion(question, role, model, userIdentifier);
	}

	/**
	 * Both parameters are parsed as ISO date-times, and the tests show the range includes both
	 * ends.
	 */
	@GetMapping("/tokens")
	public int tokens(@RequestParam @DateTimeFormat(iso = ISO.DATE_TIME) LocalDateTime fecha1,
			@RequestParam @DateTimeFormat(iso = ISO.DATE_TIME) LocalDateTime fecha2) {
		return baseService.obtenerTokens(fecha1, fecha2);
	}

	@PostMapping("/tokens")
	public void tokensDelMes() {
		baseService.generateNumTokens();
	}

}
