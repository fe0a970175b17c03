/*
 * Runs the whole application against a PostgreSQL test database and a local OpenAiStub server,
 * driving endpoints through MockMvc and checking rows with JdbcTemplate. Tables are emptied before
 * every test, and roles, documents and sections are built with the seccion helper. Two tests read
 * console output, relying on the server printing each request body and on the service logging the
 * monthly total.
 */
package com.seldatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldatec.logic.model.SeccionDocumento;
import com.seldatec.logic.repository.SeccionDocumentoDAO;
import com.seldatec.logic.service.ConversacionService;
import com.seldatec.utils.UtilLhia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import openai.OpenAiStub;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/test")
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
class LhiaApplicationTests {

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SeccionDocumentoDAO seccionDAO;
	@Autowired
	private ConversacionService conversacionService;

	@DynamicPropertySource
	static void openAi(DynamicPropertyRegistry registry) throws IOException {
		// One server per test class starts on a free port, and its URLs replace openai.url and
		// openai.chatUrl before the context is built.
		HttpServer stub = OpenAiStub.start(0);
		String base = "http://127.0.0.1:" + stub.getAddress().getPort() + "/v1/";
		registry.add("openai.url", () -> base + "embeddings");
		registry.add("openai.chatUrl", () -> base + "chat/completions");
	}

	@BeforeEach
	void limpiar() {
		// Children are deleted before parents so foreign keys hold.
		jdbc.execute("delete from t_conversacion_detalle; delete from t_conversacion; delete from t_seccion_documento;"
				+ " delete from t_documento_role; delete from t_documento; delete from t_role");
	}

	/** Crea el rol si falta, un documento enlazado a él y una sección por texto con el generado dado. */
	private void seccion(String role, long generado, String texto, String embedding) {
		// Insert-if-absent keeps one row per role name; a second row would make the link insert
		// below add two t_documento_role rows for the document.
		jdbc.update("insert into t_role (descripcion) select ? where not exists (select 1 from t_role where descripcion = ?)", role, role);
		// Each section gets its own document created with generado 0; the helper's generado goes
		// only to the section.
		Long documento = jdbc.queryForObject("insert into t_documento (generado) values (0) returning id_documento", Long.class);
		jdbc.update("insert into t_documento_role (id_documento, id_role) select ?, id_role from t_role where descripcion = ?", documento, role);
		jdbc.update("insert into t_seccion_documento (generado, texto, embedding, id_documento) values (?, ?, ?, ?)", generado, texto, embedding, documento);
	}

	@Test
	void seccionesDelRolSoloGeneradas() {
		seccion("ventas-dao", 1, "lista", "1.0");
		seccion("ventas-dao", 0, "pendiente", null);
		seccion("soporte-dao", 1, "otro rol", "1.0");
		// Only generated sections of the requested role come back; the pending one and the other
		// role's section are left out.
		List<SeccionDocumento> secciones = seccionDAO.findAllSectionsByRole("ventas-dao");
		assertEquals(List.of("lista"), secciones.stream().map(SeccionDocumento::getTexto).toList());
	}

	@Test
	void generarEmbeddingsDePendientes() throws Exception {
		seccion("ventas-emb", 0, "Horario de atencion", null);
		seccion("ventas-emb", 0, "Envios en 48 horas", null);
		seccion("ventas-emb", 1, "ya generada", "0.5,0.5");
		mvc.perform(post("/embeddings")).andExpect(status().isOk());
		// Each new embedding has 3072 values, and the server sizes vectors from the request's
		// dimensions with a default of 1536, so the service asked for 3072.
		assertEquals(List.of(3072, 3072), jdbc.queryForList("select embedding from t_seccion_documento where generado = 1"
				+ " and texto <> 'ya generada' order by 1", String.class).stream().map(e -> e.split(",").length).toList());
		// A section that is already generated keeps its embedding, and no section stays pending.
		assertEquals("0.5,0.5", jdbc.queryForObject("select embedding from t_seccion_documento where texto = 'ya generada'", String.class));
		assertEquals(0, jdbc.queryForObject("select count(*) from t_seccion_documento where generado = 0", Integer.class));
	}

	private String preguntar(String pregunta) throws Exception {
		return mvc.perform(post("/question").param("question", pregunta).param("role", "ventas-q").param("model", "gpt-4o")
				.param("userIdentifier", "cliente-q")).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	@Test
	void responderPreguntasDelRol(CapturedOutput output) throws Exception {
		// The server's chat reply is the system message, so each answer equals the section chosen
		// as context. The soporte-q section matches the first question best but belongs to another
		// role.
		seccion("ventas-q", 0, "Horario de atencion lunes a viernes de 8 a 17", null);
		seccion("ventas-q", 0, "Los pedidos se envian en 48 horas", null);
		seccion("soporte-q", 0, "Cual es el horario de atencion de soporte", null);
		mvc.perform(post("/embeddings")).andExpect(status().isOk());

		assertEquals("Horario de atencion lunes a viernes de 8 a 17", preguntar("Cual es el horario de atencion"));
		assertEquals("Los pedidos se envian en 48 horas", preguntar("Cuando envian los pedidos"));

		// Two questions from one user share a single conversation.
		assertEquals(1, jdbc.queryForObject("select count(*) from t_conversacion where identificador = 'cliente-q'", Integer.class));
		// The first row comes from the save before the first chat call; its pregunta is an empty
		// string, since || gives NULL when an operand is NULL in PostgreSQL.
		assertEquals(List.of("system:", "assistant:Cual es el horario de atencion", "assistant:Cuando envian los pedidos"),
				jdbc.queryForList("select rol || ':' || pregunta from t_conversacion_detalle order by id_conversacion_detalle", String.class));
		assertEquals(0, jdbc.queryForObject("select count(*) from t_conversacion_detalle where rol = 'assistant' and (score <= 0 or tokens <= 0)", Integer.class));
		// la segunda peticion al chat lleva el primer intercambio
		assertEquals(2, output.getOut().split("\"content\":\"Cual es el horario de atencion\"", -1).length - 1);
	}

	@Test
	void guardarConversacionNuevaYConocida() {
		// The first save, for an unknown user, stores only a system detail with the context and
		// drops the assistant message; the second, for a known user with an empty role, adds
		// nothing and keeps the old context.
		conversacionService.guardarConversacion("cliente-g", "usuario-g", "assistant", "no se guarda", 0.9, 5, "pregunta", "contexto");
		conversacionService.guardarConversacion("cliente-g", "usuario-g", "", "", 0, 0, "", "otro contexto");
		assertEquals(List.of(Map.of("usuario", "usuario-g", "rol", "system", "mensaje", "contexto", "tokens", 0L, "pregunta", "", "auditada", true)),
				jdbc.queryForList("select c.usuario, d.rol, d.mensaje, d.tokens, d.pregunta, c.created_date is not null as auditada"
						+ " from t_conversacion c join t_conversacion_detalle d using (id_conversacion)"));
	}

	private String tokens(LocalDateTime fecha1, LocalDateTime fecha2) throws Exception {
		return mvc.perform(get("/tokens").param("fecha1", fecha1.toString()).param("fecha2", fecha2.toString()))
				.andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
	}

	@Test
	void tokensGastados(CapturedOutput output) throws Exception {
		LocalDateTime inicioMes = UtilLhia.fechaEcuador().toLocalDate().withDayOfMonth(1).atStartOfDay();
		// One row lands exactly at the start of the month and one a second before, in the previous
		// month.
		jdbc.update("insert into t_conversacion_detalle (rol, tokens, fecha) values ('assistant', 7, ?), ('assistant', 100, ?)",
				inicioMes, inicioMes.minusSeconds(1));
		// Both ends are inclusive: the single-instant range finds 7, widening by a second adds 100
		// for 107, and a range before both rows gives 0 from a null sum.
		assertEquals("7", tokens(inicioMes, inicioMes));
		assertEquals("107", tokens(inicioMes.minusSeconds(1), inicioMes));
		assertEquals("0", tokens(inicioMes.minusDays(3), inicioMes.minusSeconds(2)));
		// The monthly total leaves out the row from the previous month, so the log shows 7.
		mvc.perform(post("/tokens")).andExpect(status().isOk());
		assertTrue(output.getOut().contains("TOKENS CONSUMIDOS EN EL MES: 7"));
	}

}
