/*
 * Holds one cause as the app uses it. Gson fills most fields from server JSON: MinhasCausas parses
 * each element of its list reply into one, and ThreadSend gets one back after posting.
 * NaoGostarCausaListenter changes the counters and interest in place and then writes the whole
 * object to DBAdapterCause. Screens set the bitmaps and the updating flag at runtime. The getters
 * and setters do no checks; lists are returned and stored by reference, so a caller that edits a
 * returned list edits the cause itself.
 */
package com.talrefen.eyesonthecity;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Date;

/**
 * One cause. Gson fills it from the server's cause JSON, so the field names are that JSON's keys;
 * the bitmaps downloaded for it and the updating flag are kept out of the JSON. The resolution
 * lists start empty, as they are for a cause nobody has resolved.
 */
public class Causa {
	/**
	 * An id absent from the JSON stays 0, and ThreadSend treats a parsed cause with id 0 as a
	 * failed post.
	 */
	private int id;
	private String title;
	private String description;
	private boolean anonymous;
	/**
	 * The count_likes to count_comments fields are reached through getLikes, getDislikes,
	 * getVisits and getCountComments, whose names differ from the fields. Gson matches JSON keys
	 * to these field names, so renaming a field stops it being filled.
	 */
	private int count_likes;
	private int count_dislikes;
	private int count_visits;
	private int count_comments;
	private int user_id;
	private int category_id;
	/**
	 * Both dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss by the Gson in MinhasCausas. A
	 * server value in another format throws there, and the whole list load ends in the unavailable
	 * toast.
	 */
	private Date created_at;
	private Date updated_at;
	private int place_id;
	private String email;
	private String username;
	private String category;
	private String subcategory;
	private double latitude;
	private double longitude;
	/**
	 * Kept as the raw string from the JSON; no date parsing is applied to it.
	 */
	private String time;
	private String status;
	private String address;
	private String city;
	private String image_file_name_cause;
	private int image_id_cause;
	private String image_file_name_profile;
	private int image_id_profile;
	/**
	 * NaoGostarCausaListenter treats 0 as no vote and 2 as a dislike, and toggles between those
	 * two. Any other value is left untouched by that listener.
	 */
	private int interest;
	private int relevance;
	private int user_solved_cause;
	/**
	 * Gson builds each cause through the no-argument constructor, so these initializers run first.
	 * A JSON with no resolution keys therefore leaves empty lists rather than null.
	 */
	private ArrayList<Integer> id_profile_resolution = new ArrayList<Integer>();
	private ArrayList<String> name_profile_resolution = new ArrayList<String>();
	private ArrayList<Integer> images_resolution_id = new ArrayList<Integer>();
	private ArrayList<String> images_resolution_name = new ArrayList<String>();
	private ArrayList<String> username_resolution = new ArrayList<String>();
	private ArrayList<String> description_resolution = new ArrayList<String>();
	private ArrayList<Integer> level_resolution = new ArrayList<Integer>();
	/**
	 * Gson skips transient fields, so after parsing these start as null (updating as false) until
	 * a screen sets them.
	 */
	private transient Bitmap imageCause;
	private transient Bitmap imageProfile;
	/**
	 * Unlike the JSON lists above, these two have no initializer and stay null until their setters
	 * run.
	 */
	private transient ArrayList<Bitmap> imagesProfileResolution;
	private transient ArrayList<Bitmap> imagesResolution;
	private transient boolean updating;

	/**
	 * Gson creates instances with this constructor, which is what makes the field initializers
	 * apply to parsed causes.
	 */
	public Causa() {
	}

	/**
	 * Sets only the id; every other field keeps its default of 0, false, null or an empty list.
	 */
	public Causa(int id) {
		this.id = id;
	}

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

	public int getLikes() {
		return count_likes;
	}

	/**
	 * Stores the count as given. The dislike listener passes the previous count plus or minus one
	 * and then saves the cause to the cache.
	 */
	public void setLikes(int count_likes) {
		this.count_likes = count_likes;
	}

	public int getDislikes() {
		return count_dislikes;
	}

	public void setDislikes(int count_dislikes) {
		this.count_dislikes = count_dislikes;
	}

	public int getVisits() {
		return count_visits;
	}

	public void setVisits(int count_visits) {
		this.count_visits = count_visits;
	}

	public int getCountComments() {
		return count_comments;
	}

	public void setCountComments(int count_comments) {
		this.count_comments = count_comments;
	}

	public int getUserId() {
		return user_id;
	}

	public void setUserId(int user_id) {
		this.user_id = user_id;
	}

	public int getCategoryId() {
		return category_id;
	}

	public void setCategoryId(int category_id) {
		this.category_id = category_id;
	}

	/**
	 * Returns the stored Date object itself, so changing it changes this cause.
	 */
	public Date getCreate() {
		return created_at;
	}

	public void setCreate(Date created_at) {
		this.created_at = created_at;
	}

	public Date getUpdate() {
		return updated_at;
	}

	public void setUpdate(Date updated_at) {
		this.updated_at = updated_at;
	}

	public int getPlaceId() {
		return place_id;
	}

	public void setPlaceId(int place_id) {
		this.place_id = place_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	/**
	 * Latitude and longitude stay 0.0 when the JSON lacks them.
	 */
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getImageFileNameCause() {
		return image_file_name_cause;
	}

	public void setImageFileNameCause(String image_file_name_cause) {
		this.image_file_name_cause = image_file_name_cause;
	}

	public int getImageIdCause() {
		return image_id_cause;
	}

	public void setImageIdCause(int image_id_cause) {
		this.image_id_cause = image_id_cause;
	}

	public String getImageFileNameProfile() {
		return image_file_name_profile;
	}

	public void setImageFileNameProfile(String image_file_name_profile) {
		this.image_file_name_profile = image_file_name_profile;
	}

	public int getImageIdProfile() {
		return image_id_profile;
	}

	public void setImageIdProfile(int image_id_profile) {
		this.image_id_profile = image_id_profile;
	}

	public int getInterest() {
		return interest;
	}

	public void setInterest(int interest) {
		this.interest = interest;
	}

	public int getRelevance() {
		return relevance;
	}

	public void setRelevance(int relevance) {
		this.relevance = relevance;
	}

	/**
	 * There is no setter, so this value is only ever filled by Gson from the JSON.
	 */
	public int getUser_solved_cause() {
		return user_solved_cause;
	}

	/**
	 * Returns the live list; the other resolution getters below work the same way.
	 */
	public ArrayList<Integer> getIdProfileResolution() {
		return id_profile_resolution;
	}

	public void setIdProfileResolution(ArrayList<Integer> id_profile_resolution) {
		this.id_profile_resolution = id_profile_resolution;
	}

	public ArrayList<String> getNameProfileResolution() {
		return name_profile_resolution;
	}

	public void setNameProfileResolution(ArrayList<String> name_profile_resolution) {
		this.name_profile_resolution = name_profile_resolution;
	}

	public ArrayList<Integer> getImagesResolutionId() {
		return images_resolution_id;
	}

	public void setImagesResolutionId(ArrayList<Integer> images_resolution_id) {
		this.images_resolution_id = images_resolution_id;
	}

	public ArrayList<String> getImagesResolutionName() {
		return images_resolution_name;
	}

	public void setImagesResolutionName(ArrayList<String> images_resolution_name) {
		this.images_resolution_name = images_resolution_name;
	}

	public ArrayList<String> getUsernameResolution() {
		return username_resolution;
	}

	public void setUsernameResolution(ArrayList<String> username_resolution) {
		this.username_resolution = username_resolution;
	}

	public ArrayList<String> getDescriptionResolution() {
		return description_resolution;
	}

	public void setDescriptionResolution(ArrayList<String> description_resolution) {
		this.description_resolution = description_resolution;
	}

	public void setLevelResolution(ArrayList<Integer> level_resolution) {
		this.level_resolution = level_resolution;
	}

	public Bitmap getImageCause() {
		return imageCause;
	}

	public void setImageCause(Bitmap imageCause) {
		this.imageCause = imageCause;
	}

	public Bitmap getImageProfile() {
		return imageProfile;
	}

	public void setImageProfile(Bitmap imageProfile) {
		this.imageProfile = imageProfile;
	}

	public ArrayList<Bitmap> getImagesProfileResolution() {
		return imagesProfileResolution;
	}

	public void setImagesProfileResolution(ArrayList<Bitmap> imagesProfileResolution) {
		this.imagesProfileResolution = imagesProfileResolution;
	}

	public ArrayList<Bitmap> getImagesResolution() {
		return imagesResolution;
	}

	public void setImagesResolution(ArrayList<Bitmap> imagesResolution) {
		this.imagesResolution = imagesResolution;
	}

	public boolean isUpdating() {
		return updating;
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}
}
