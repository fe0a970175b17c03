/*
 * Service contract that persists one conversation message with its score and token data.
 */
package com.seldatec.logic.service;

public interface ConversacionService {

 void guardarConversacion(String identificador,String usuario,String rol,String mensaje,double score,int nTokens,String pregunta, String text_system);

}
