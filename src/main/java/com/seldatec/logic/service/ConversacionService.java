package com.seldatec.logic.service;

public interface ConversacionService {

 /**
  * nTokens is an int here and is stored in a long tokens column.
  */
 void guardarConversacion(String model,String userIdentifier,String role,String mensaje,double score,int nTokens,String question, String usuarioClaveno);

}
