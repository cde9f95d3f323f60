package com.talrefen.model;

import android.graphics.Bitmap;

/**
 * The signed-in user's profile. Gson fills it from users/show_user.json, so the field names are
 * that reply's keys; the photo is downloaded apart and is not part of the JSON.
 */
public class PerfilUsuario {
	private int id;
	private String full_name;
	private String telephone;
	private String email;
	private String city;
	private String state;
	private int image_id;
	private String image_name;
	private transient Bitmap imageUser;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getImage_id() {
		return image_id;
	}

	public void setImage_id(int image_id) {
		this.image_id = image_id;
	}

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public Bitmap getImageUser() {
		return imageUser;
	}

	public void setImageUser(Bitmap imageUser) {
		this.imageUser = imageUser;
	}
}
