/*
 * Records chat messages per conversation identificador. The first call for an identificador saves
 * a Conversacion for the usuario, then a "system" detail holding text_system. Later calls append
 * one detail with the given rol, mensaje, score, nTokens and pregunta, but only when rol is
 * non-empty. The Conversacion must be saved before any detail, because each detail refers to it.
 */
package com.seldatec.logic.service.impl;

import com.seldatec.logic.model.Conversacion;
import com.seldatec.logic.model.ConversacionDetalle;
import com.seldatec.logic.repository.ConversacionDAO;
import com.seldatec.logic.repository.ConversacionDetalleDAO;
import com.seldatec.logic.service.ConversacionService;
import com.seldatec.utils.UtilLhia;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConversacionServiceImpl implements ConversacionService {

	
	
	@Autowired
	private ConversacionDAO conversacionDAO;
	@Autowired
	private ConversacionDetalleDAO conversacionDetalleDAO;

	/**
	 * rol must not be null, because isEmpty is called on it directly.
	 */
	@Override
	public void guardarConversacion(String identificador,String usuario,String rol,String mensaje,double score,int nTokens,String pregunta,String text_system) {
		
		// Si ya existe sólo agregar el detalle de la conversacion
		if(conversacionDAO.existsByIdentificador(identificador)) {
			
			// Si es diferente vacio se guarda en el detalle
			if(!rol.isEmpty()) {
				ConversacionDetalle conversacion_detalle = new ConversacionDetalle();
				conversacion_detalle.setRol(rol);
				conversacion_detalle.setMensaje(mensaje);
				conversacion_detalle.setScore(score);
				conversacion_detalle.setTokens(nTokens);
				// get() relies on existsByIdentificador having returned true just above for the
				// same identificador.
				conversacion_detalle.setConversacion(conversacionDAO.findByIdentificador(identificador).get());
				// Timestamps use the current local time in America/Guayaquil, from
				// UtilLhia.fechaEcuador.
				conversacion_detalle.setFecha(UtilLhia.fechaEcuador());
				conversacion_detalle.setPregunta(pregunta);
				conversacionDetalleDAO.save(conversacion_detalle);
			}
			
			
		}else {
			
			// Agregar nueva
			Conversacion nueva_conversacion = new Conversacion();
			// The rol, mensaje, score, nTokens and pregunta of this first call are not stored; only
			// text_system becomes the opening detail.
			ConversacionDetalle conversacion_detalle = new ConversacionDetalle();
			nueva_conversacion.setUsuario(usuario);
			nueva_conversacion.setIdentificador(identificador);
			nueva_conversacion.setFecha(UtilLhia.fechaEcuador());
			
			// Guardar la nueva conversación
			Conversacion aux  = conversacionDAO.save(nueva_conversacion);
			conversacion_detalle.setRol("system");
			conversacion_detalle.setScore(0);
			conversacion_detalle.setMensaje(text_system);
			conversacion_detalle.setTokens(0);
			// The detail is linked to aux, the entity returned by save, so it points at the stored
			// conversation.
			conversacion_detalle.setConversacion(aux);
			conversacion_detalle.setFecha(UtilLhia.fechaEcuador());
			conversacion_detalle.setPregunta("");
			conversacionDetalleDAO.save(conversacion_detalle);
			
			
		}

		
	}

}
