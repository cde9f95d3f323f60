package com.talrefen.eyesonthecity;

import java.util.ArrayList;
import java.util.List;

public class ComentList {

	private List<Comentario> locations;

	public List<Comentario> getLocations() {
		return locations;
	}

	public List<Comentario> getLocationsReverse() {
		List<Comentario> list = new ArrayList<Comentario>();
		for (int i = this.locations.size()-1 ; i >= 0 ; i--) { //Roda a lista invertida.
			list.add(locations.get(i));
		}
		return list;
	}
	
	public void setLocationList(List<Comentario> tasks) {
		this.locations = tasks;
	}
}
