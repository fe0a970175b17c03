/*
 * Checks UtilLhia helpers without Spring: cosine similarity on comma-separated vectors, turning
 * embedding JSON into such text, removing accents and newlines, and picking the last assistant
 * reply.
 */
package com.seldatec.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatec.logic.data.ConversacionUsuario;

import java.util.List;

import org.junit.jupiter.api.Test;

class UtilLhiaTest {

	private UtilLhia utilLhia = new UtilLhia();

	@Test
	void similitudDeCoseno() {
		// (1,0)·(1,1) is 1 and the norms are 1 and √2, giving 1/√2 ≈ 0.7071; a zero vector yields
		// 0 rather than NaN.
		assertEquals(1 / Math.sqrt(2), utilLhia.cosineSimilarity("1,0", "1,1"), 1e-9);
		assertEquals(0, utilLhia.cosineSimilarity("0,0", "1,1"));
	}

	@Test
	void textoYEmbedding() {
		assertEquals("1.0,-2.5,0.001", UtilLhia.parseEmbedding("{\"index\":0,\"embedding\":[1,-2.5,0.001]}"));
		assertEquals("CANCION DEL ARBOL", UtilLhia.quitarTildes("CANCIÓN DEL\nÁRBOL"));
	}

	@Test
	void ultimaRespuestaDelAsistente() {
		List<ConversacionUsuario> mensajes = List.of(new ConversacionUsuario("system", "contexto"),
				new ConversacionUsuario("assistant", "primera"), new ConversacionUsuario("user", "pregunta"),
				new ConversacionUsuario("assistant", "segunda"), new ConversacionUsuario("user", "otra"));
		assertEquals("segunda", utilLhia.obtenerUltimaRespuesta(mensajes));
		// A list with no assistant message gives the empty string.
		assertEquals("", utilLhia.obtenerUltimaRespuesta(mensajes.subList(0, 1)));
	}

}
