package com.seldatec.logic.data;

/**
 * Un mensaje de la conversacion; sus getters lo serializan como {"role":…,"content":…}.
 */
public class ConversacionUsuario {

	private String role;

	private String content;

	/**
	 * The role is sent to the chat as given, so it must be system, user or assistant.
	 */
	public ConversacionUsuario(String role, String content) {
		this.role = role;
		this.content = content;
	}

	public String getRole() {
		return role;
	}

	public String getContent() {
		return content;
	}

}
