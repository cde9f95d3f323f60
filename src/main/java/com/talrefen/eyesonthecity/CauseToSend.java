/*
 * Carries a composed cause to ThreadSend. ThreadSend copies every field except id and image_cause
 * into the "cause" JSON it posts. The accessors store and return values with no checks.
 */
package com.talrefen.eyesonthecity;

import android.graphics.Bitmap;

/**
 * A cause composed on the device and not yet sent: what Send and SendVoceFiscal fill in, what
 * ThreadSend posts and what the causes_to_send table keeps.
 */
public class CauseToSend {
	/**
	 * Not included in the JSON that ThreadSend posts.
	 */
	private int id;
	private String title;
	private String description;
	private boolean anonymous;
	private int category_id;
	private int sub_category_id;
	private String category;
	/**
	 * Posted under the key "subcategory", while sub_category_id keeps its underscore.
	 */
	private String sub_category;
	/**
	 * Posted as "address" and "city" respectively.
	 */
	private String endereco;
	private String cidade;
	private String state;
	private double latitude;
	private double longitude;
	/**
	 * ThreadSend only tests this for null to decide whether to upload a photo. The uploaded bytes
	 * come from the file at EnderecoPath, not from this bitmap.
	 */
	private Bitmap image_cause;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public int getSub_category_id() {
		return sub_category_id;
	}

	public void setSub_category_id(int sub_category_id) {
		this.sub_category_id = sub_category_id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSub_category() {
		return sub_category;
	}

	public void setSub_category(String sub_category) {
		this.sub_category = sub_category;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public Bitmap getImage_cause() {
		return image_cause;
	}

	public void setImage_cause(Bitmap image_cause) {
		this.image_cause = image_cause;
	}
}
