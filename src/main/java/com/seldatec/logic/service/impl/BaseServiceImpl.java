/*
 * Answers a question from document sections. The question is embedded, and the role's section with
 * the highest cosine similarity becomes the system message. The user's earlier exchanges are
 * replayed, and the whole list is posted to the chat completions URL. Around that request,
 * guardarConversacion is called twice: first with an empty role holding the context, then with the
 * reply, score, token count and question. Token totals are a DAO sum over a time range, either one
 * the caller gives or the current month so far.
 */
package com.seldatec.logic.service.impl;

import com.seldatec.logic.data.ConversacionUsuario;
import com.seldatec.logic.model.ConversacionDetalle;
import com.seldatec.logic.model.SeccionDocumento;
import com.seldatec.logic.repository.ConversacionDetalleDAO;
import com.seldatec.logic.service.BaseService;
import com.seldatec.logic.service.ConversacionService;
import com.seldatec.logic.service.SeccionDocumentoService;
import com.seldatec.utils.UtilLhia;

import java.time.LocalDateTime;
import java.util.ArrayList;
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
public class BaseServiceImpl implements BaseService {

	Logger log = Logger.getLogger(BaseServiceImpl.class.getName());
	@Value("${openai.apiKey}")
	private String apiKey;

	@Value("${openai.chatUrl}")
	private String chatUrl;

	@Autowired
	private SeccionDocumentoService seccionDocumentoService;
	@Autowired
	private ConversacionService conversacionService;
	@Autowired
	private ConversacionDetalleDAO conversacionDetalleDAO;

	private UtilLhia utilLhia = new UtilLhia();

	@Override
	public String findProductsByQuestion(String question, String role, String model, String userIdentifier) {
		// La pregunta se normaliza igual que las secciones antes de generar su embedding
		String embedding = seccionDocumentoService.generateEmbedding(UtilLhia.quitarTildes(question.toUpperCase()));

		// La seccion mas parecida del rol es el contexto de la respuesta
		SeccionDocumento mejor = null;
		// Strict > keeps the first of equal scores, so with scores 0.4, 0.7 and 0.7 the second
		// section wins; with no sections, mejor stays null.
		for (SeccionDocumento seccion : seccionDocumentoService.getPromptsByRole(role)) {
			seccion.setScore(utilLhia.cosineSimilarity(embedding, seccion.getEmbedding()));
			if (mejor == null || seccion.getScore() > mejor.getScore()) {
				mejor = seccion;
			}
		}
		// With no section for the role, the context is empty, the score is 0, and the question is
		// still sent to the chat API.
		String textSystem = mejor == null ? "" : mejor.getTexto();
		double score = mejor == null ? 0 : mejor.getScore();
		// As guardarConversacionNuevaYConocida shows, a save for an unknown user creates the
		// conversation with one system detail holding the context and drops any assistant message,
		// while an empty-role save for a known user adds nothing. So this call makes the
		// conversation exist, and the assistant save below is recorded even on the first question.
		conversacionService.guardarConversacion(userIdentifier, userIdentifier, "", "", 0, 0, "", textSystem);

		// Historial: contexto, intercambios anteriores del mas antiguo al mas nuevo y la pregunta
		List<ConversacionUsuario> lstConversation = new ArrayList<>();
		lstConversation.add(new ConversacionUsuario("system", textSystem));
		List<ConversacionDetalle> anteriores = conversacionDetalleDAO.obtenerConversacion(userIdentifier);
		for (int i = anteriores.size() - 1; i >= 0; i--) {
			// Only assistant details are replayed, each as its stored question plus answer; the
			// system detail is skipped, so the first question sends just context and question.
			if (anteriores.get(i).getRol().equals("assistant")) {
				lstConversation.add(new ConversacionUsuario("user", anteriores.get(i).getPregunta()));
				lstConversation.add(new ConversacionUsuario("assistant", anteriores.get(i).getMensaje()));
			}
		}
		// The question is sent as typed, not uppercased and stripped like the embedding input.
		lstConversation.add(new ConversacionUsuario("user", question));

		// Realizar la solicitud a la API de chat de OpenAI
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("model", model);
		jsonObject.put("messages", new JSONArray(lstConversation));
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.set("Authorization", "Bearer " + apiKey);
		HttpEntity<String> requestEntity = new HttpEntity<>(jsonObject.toString(), headers);
		// RestTemplate's default error handler throws on a 4xx or 5xx reply, which ends the method
		// before the assistant save.
		ResponseEntity<String> responseEntity = new RestTemplate().exchange(chatUrl, HttpMethod.POST, requestEntity, String.class);
		JSONObject responseJson = new JSONObject(responseEntity.getBody());

		String contenido = responseJson.getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content");
		lstConversation.add(new ConversacionUsuario("assistant", contenido));
		utilLhia.mostrarLista(lstConversation);
		String respuesta = utilLhia.obtenerUltimaRespuesta(lstConversation);
		int tokens = responseJson.getJSONObject("usage").getInt("total_tokens");
		conversacionService.guardarConversacion(userIdentifier, userIdentifier, "assistant", respuesta, score, tokens, question, textSystem);
		return respuesta;
	}

	@Override
	public void generateNumTokens() {
		LocalDateTime ahora = UtilLhia.fechaEcuador();
		// The range runs from midnight of day 1 of the month given by UtilLhia.fechaEcuador up to
		// that same instant; on day 15 at 10:00 it spans day 1 00:00 to day 15 10:00.
		int tokens = obtenerTokens(ahora.toLocalDate().withDayOfMonth(1).atStartOfDay(), ahora);
		log.info("TOKENS CONSUMIDOS EN EL MES: " + tokens);
	}

	@Override
	public int obtenerTokens(LocalDateTime fecha1, LocalDateTime fecha2) {
		// La suma llega como texto, y null cuando ningun detalle cae en el rango
		String tokens = conversacionDetalleDAO.obtenerTokens(fecha1, fecha2);
		// A sum text such as "107" returns 107; a sum beyond Integer.MAX_VALUE or with a decimal
		// part makes parseInt throw NumberFormatException.
		return tokens == null ? 0 : Integer.parseInt(tokens);
	}

}
