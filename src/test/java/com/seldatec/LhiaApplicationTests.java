package com.seldatec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.seldatec.logic.model.SeccionDocumento;
import com.seldatec.logic.repository.SeccionDocumentoDAO;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.List;

import openai.OpenAiStub;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/test")
@AutoConfigureMockMvc
class LhiaApplicationTests {

	@Autowired
	private MockMvc mvc;
	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SeccionDocumentoDAO seccionDAO;

	@DynamicPropertySource
	static void openAi(DynamicPropertyRegistry registry) throws IOException {
		HttpServer stub = OpenAiStub.start(0);
		String base = "http://127.0.0.1:" + stub.getAddress().getPort() + "/v1/";
		registry.add("openai.url", () -> base + "embeddings");
	}

	@BeforeEach
	void limpiar() {
		jdbc.execute("delete from t_conversacion_detalle; delete from t_conversacion; delete from t_seccion_documento;"
				+ " delete from t_documento_role; delete from t_documento; delete from t_role");
	}

	/** Crea el rol si falta, un documento enlazado a él y una sección por texto con el generado dado. */
	private void seccion(String role, long generado, String texto, String embedding) {
		jdbc.update("insert into t_role (descripcion) select ? where not exists (select 1 from t_role where descripcion = ?)", role, role);
		Long documento = jdbc.queryForObject("insert into t_documento (generado) values (0) returning id_documento", Long.class);
		jdbc.update("insert into t_documento_role (id_documento, id_role) select ?, id_role from t_role where descripcion = ?", documento, role);
		jdbc.update("insert into t_seccion_documento (generado, texto, embedding, id_documento) values (?, ?, ?, ?)", generado, texto, embedding, documento);
	}

	@Test
	void seccionesDelRolSoloGeneradas() {
		seccion("ventas-dao", 1, "lista", "1.0");
		seccion("ventas-dao", 0, "pendiente", null);
		seccion("soporte-dao", 1, "otro rol", "1.0");
		List<SeccionDocumento> secciones = seccionDAO.findAllSectionsByRole("ventas-dao");
		assertEquals(List.of("lista"), secciones.stream().map(SeccionDocumento::getTexto).toList());
	}

	@Test
	void generarEmbeddingsDePendientes() throws Exception {
		seccion("ventas-emb", 0, "Horario de atencion", null);
		seccion("ventas-emb", 0, "Envios en 48 horas", null);
		seccion("ventas-emb", 1, "ya generada", "0.5,0.5");
		mvc.perform(post("/embeddings")).andExpect(status().isOk());
		assertEquals(List.of(3072, 3072), jdbc.queryForList("select embedding from t_seccion_documento where generado = 1"
				+ " and texto <> 'ya generada' order by 1", String.class).stream().map(e -> e.split(",").length).toList());
		assertEquals("0.5,0.5", jdbc.queryForObject("select embedding from t_seccion_documento where texto = 'ya generada'", String.class));
		assertEquals(0, jdbc.queryForObject("select count(*) from t_seccion_documento where generado = 0", Integer.class));
	}

}
