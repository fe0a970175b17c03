package com.seldatec.controller;

import com.seldatec.logic.service.SeccionDocumentoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class BaseController {

	@Autowired
	private SeccionDocumentoService seccionDocumentoService;

	@PostMapping("/embeddings")
	public void generarEmbeddings() {
		seccionDocumentoService.generateEmbeddingsForSections();
	}

}
