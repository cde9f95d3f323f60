/*
 * Holds a list of Comentario objects and can return a new copy of it in reverse order.
 */
package com.talrefen.eyesonthecity;

import java.util.ArrayList;
import java.util.List;

public class ComentList {

	private List<Comentario> comentarios;

	public List<Comentario> getComentarios() {
		return comentarios;
	}

	/**
	 * The stored list is left untouched; for example, [a, b, c] yields a new [c, b, a]. The list
	 * must have been set first.
	 */
	public List<Comentario> getComentariosReverse() {
		List<Comentario> list = new ArrayList<Comentario>();
		for (int i = this.comentarios.size()-1 ; i >= 0 ; i--) { //Roda a lista invertida.
			list.add(comentarios.get(i));
		}
		return list;
	}
	
	public void setComentarios(List<Comentario> comentarios) {
		this.comentarios = comentarios;
	}
}
