package com.seldatec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldatec.logic.model.SeccionDocumento;
import com.seldatec.logic.repository.SeccionDocumentoDAO;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(properties = "spring.datasource.url=jdbc:postgresql://127.0.0.1:5432/test")
class LhiaApplicationTests {

	@Autowired
	private JdbcTemplate jdbc;
	@Autowired
	private SeccionDocumentoDAO seccionDAO;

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

}
