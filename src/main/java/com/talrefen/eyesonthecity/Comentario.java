package com.talrefen.eyesonthecity;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * One comment of a cause. Gson fills it from causes/{id}/comments.json, so the field names are
 * that reply's keys; id is the cause's id, the key the local comment cache uses. A comment read
 * back from that cache has no shown time, so the time starts empty.
 */
public class Comentario {
	private int id;
	private String description;
	private String username;
	private int user_id;
	private Date created_at;
	private Date update_at;
	private String time_comments = "";
	private int image_id_profile;
	private String image_file_name_profile;
	private transient Bitmap imageUser;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}

	public Date getUpdated_at() {
		return update_at;
	}

	public void setUpdated_at(Date updated_at) {
		this.update_at = updated_at;
	}

	public String getTime_comments() {
		return time_comments;
	}

	public int getImage_id_profile() {
		return image_id_profile;
	}

	public String getImage_file_name_profile() {
		return image_file_name_profile;
	}

	public Bitmap getImageUser() {
		return imageUser;
	}

	public void setImageUser(Bitmap imageUser) {
		this.imageUser = imageUser;
	}
}
