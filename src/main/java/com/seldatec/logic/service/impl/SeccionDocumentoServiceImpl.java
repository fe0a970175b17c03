package com.seldatec.logic.service.impl;

import com.seldatec.logic.model.SeccionDocumento;
import com.seldatec.logic.repository.SeccionDocumentoDAO;
import com.seldatec.logic.service.SeccionDocumentoService;
import com.seldatec.utils.UtilLhia;

import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class SeccionDocumentoServiceImpl implements SeccionDocumentoService {

	Logger log = Logger.getLogger(SeccionDocumentoServiceImpl.class.getName());
	@Value("${openai.apiKey}")
	private String apiKey;
	
	@Value("${openai.url}")
	private String url;
	
	@Autowired
	private SeccionDocumentoDAO seccionDAO;
	
	
	@Override
	public List<SeccionDocumento> getPromptsByRole(String role) {
		log.info("OBTENIENDO LAS SECCIONDES DEL DOCUMENTO");
		return seccionDAO.findAllSectionsByRole(role);
	}

	@Override
	public void generateEmbeddingsForSections() {
		
        // Obtener las secciones de la base de datos que aun no se generan embeddings
        List<SeccionDocumento> lstSeccion = seccionDAO.listadoProductosNG();

        // Each section is saved as it is processed, so a failure partway leaves earlier sections
        // marked and later ones pending.
        for (SeccionDocumento seccion : lstSeccion) {
            String prompt = seccion.getTexto();
            System.out.println(prompt);
            // Generar el embedding utilizando la API de OpenAI
            String response = generateEmbedding(UtilLhia.quitarTildes(prompt.toUpperCase()));
            // Guardar el embedding en la base de datos vectorial
            seccion.setEmbedding(response);
            // Marks the section so it is not picked up again on the next run.
            seccion.setGenerado(1L);
            seccionDAO.save(seccion);
        }
	}

	
	 /**
     * Genera un embedding utilizando la API de OpenAI para un texto dado.
     * @param prompt Texto a representar como embedding.
     * @return Embedding generado por el modelo.
     */
    @Override
    public String generateEmbedding(String prompt) {
    	
        // Construir el request body para la API de OpenAI
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("input", prompt);
        // The model and dimensions are fixed here; stored vectors from a different model or size
        // would not be comparable.
        jsonObject.put("model", "text-embedding-3-large");
        jsonObject.put("dimensions", 3072);

        // Configurar las cabeceras de la solicitud
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.set("Authorization", "Bearer " + apiKey);

        // Realizar la solicitud a la API de OpenAI
        HttpEntity<String> requestEntity = new HttpEntity<>(jsonObject.toString(), headers);
        RestTemplate restTemplate = new RestTemplate();
        // Non-2xx responses make RestTemplate throw, so nothing is saved for that section.
        ResponseEntity<String> responseEntity = restTemplate.exchange(url, HttpMethod.POST, requestEntity, String.class);

        // Procesar la respuesta de la API
        JSONObject responseJson = new JSONObject(responseEntity.getBody());
        // "data" holds one object per input; join concatenates them, which parses only when
        // exactly one item comes back.
        JSONArray embeddingArray = responseJson.getJSONArray("data");    
        String embedding = embeddingArray.join("embedding");

        // Returns comma-separated numbers, e.g. "0.12,-0.5,...", with 3072 values for this
        // request.
        return UtilLhia.parseEmbedding(embedding);
    }
}
