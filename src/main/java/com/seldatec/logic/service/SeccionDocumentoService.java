package com.seldatec.logic.service;

import com.seldatec.logic.model.SeccionDocumento;

import java.util.List;

public interface SeccionDocumentoService {

    // Método para generar embeddings de las secciones
    void generateEmbeddingsForSections();

    // Método para obtener las secciones asociadas a un rol específico
    List<SeccionDocumento> getPromptsByRole(String role);
    
    /**
     * Returns the embedding as a String, matching how SeccionDocumento.embedding is stored.
     */
    String generateEmbedding(String texto);
}
