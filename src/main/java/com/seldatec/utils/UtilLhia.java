package com.seldatec.utils;

import com.seldatec.logic.data.ConversacionUsuario;

import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilLhia {

	private Logger log = Logger.getLogger(UtilLhia.class.getName());

	
	/**
	 * Mostrar el historial de los mensajes
	 * @param lstConversation historial de mensajes de la conversacion
	 */
	public void mostrarLista(List<ConversacionUsuario> lstConversation) {
		// mostrar el contenido del historial
		log.info("------------------------------------------------------------------------");

		for (int i = 0; i < lstConversation.size(); i++) {
			log.info("rol:" + lstConversation.get(i).getRole());
			log.info("mensaje:" + lstConversation.get(i).getContent());
			log.info("------------------------------------------------------------------------");
		}
		log.info("------------------------------------------------------------------------");
	}

	/**
	 * Obtener la última respuesta del asistente
	 * @param lstConversation historial de mensajes de la conversacion
	 */
	public String obtenerUltimaRespuesta(List<ConversacionUsuario> lstConversation) {
		String resp = "";
		// Stops before index 0, so the first message is never checked; returns "" when no later
		// "assistant" message exists.
		for(int i=lstConversation.size()-1;i > 0 ;i--) {
			if(lstConversation.get(i).getRole().equals("assistant")) {
				resp = lstConversation.get(i).getContent();
				break;
			}
		}
		return resp;
	}
	
	  /**
     * Parsea la respuesta JSON y extrae el embedding en formato String.
     * @param response Respuesta JSON de la API de OpenAI.
     * @return Embedding en formato String.
     */
    public static String parseEmbedding(String response) {
        // Expects an object with an "embedding" array; missing keys make the JSON library throw.
        JSONObject jsonObject = new JSONObject(response);
        JSONArray jsonArray = jsonObject.getJSONArray("embedding");
        StringBuilder stringBuilder = new StringBuilder();
        
        for (int i = 0; i < jsonArray.length(); i++) {
            stringBuilder.append(jsonArray.getDouble(i));
            // No comma after the last value, e.g. [1.0, 2.5] becomes "1.0,2.5".
            if (i != jsonArray.length() - 1) {
                stringBuilder.append(",");
            }
        }      
        return stringBuilder.toString();
    }
    
    
    /**
     * Both strings must hold the same count of numbers; if embedding2 is shorter the loop indexes
     * past its end.
     */
    public double cosineSimilarity(String embedding1, String embedding2) {
		 // Convertir los embeddings de String a arrays de double
        double[] arr1 = Stream.of(embedding1.split(","))
                .mapToDouble(Double::parseDouble)
                .toArray();
        double[] arr2 = Stream.of(embedding2.split(","))
                .mapToDouble(Double::parseDouble)
                .toArray();

        // Calcular la similitud de coseno
        double dotProduct = 0.0;
        double norm1 = 0.0;
        double norm2 = 0.0;
        for (int i = 0; i < arr1.length; i++) {
            dotProduct += arr1[i] * arr2[i];
            norm1 += Math.pow(arr1[i], 2);
            norm2 += Math.pow(arr2[i], 2);
        }
        
        
        // Avoids dividing by zero when either vector is all zeros.
        if (norm1 == 0 || norm2 == 0) {
            return 0; // Manejar el caso de vectores con norma cero
        }

        
        // Result lies between -1 and 1; e.g. (1,0) and (1,1) give 1/(1*1.414) ≈ 0.707.
        return dotProduct / (Math.sqrt(norm1) * Math.sqrt(norm2));
	}
    
    /**
     * Local wall-clock time in America/Guayaquil, without the zone; values do not depend on the
     * server zone.
     */
    public static LocalDateTime fechaEcuador() {
        // Definir la zona horaria de Ecuador
        ZoneId zonaEcuador = ZoneId.of("America/Guayaquil");

        // Obtener la fecha y hora actuales en la zona horaria de Ecuador
        return LocalDateTime.now(zonaEcuador);
    }
    
    
    public static String quitarTildes(String texto) {
        // NFD splits accented letters into base letter plus combining mark, so "Á" becomes "A"
        // once marks are removed.
        String textoNormalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        String textoSinTildes = textoNormalizado.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
		// Only "\n" is replaced; a "\r" from "\r\n" line endings remains.
		textoSinTildes =  textoSinTildes.replaceAll("\n", " ");
        return textoSinTildes;
    }

    

}
