/*
 * Backs a list of civic causes, with one row view per cause that getView builds from the adapter's
 * list. The caller's list is kept by reference and handed, with row positions, to the click
 * listeners and image download tasks that getView creates, so they all read and change the same
 * entries. updateList merges fresh data into that list: it updates causes already present by id,
 * puts new ones at the top, and asks the list to redraw. getView picks a layout by whether the
 * cause has a photo, fills in text, counters, status and category icons, and loads the avatar and
 * photo from memory, a local database cache or a background download.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.talrefen.dao.DBAdapterCause;

import java.util.ArrayList;

/**
 * Positions used here are indices into listaCausa at the moment getView runs. Every listener and
 * download task built for a row is bound to that index or to the Causa object.
 */
public class AdapterCausas extends BaseAdapter{
		/**
		 * This is the caller's own list, not a copy. getCount, getItem and getView index it
		 * directly, so a position outside 0 to size minus 1 throws IndexOutOfBoundsException.
		 */
		private ArrayList<Causa> listaCausa;
		private LayoutInflater lInf;
		/**
		 * Used only to open the DBAdapterCause cache when an avatar is not yet held in memory.
		 */
		private Context context;
		
		/**
		 * Category ids, as getView compares them.
		 */
		private static final int Cidadania = 1;
		private static final int Cultura = 2;
		private static final int Educação = 3;
		private static final int EsLazer = 4;
		private static final int Fornecimento = 5;
		private static final int Iluminação = 6;
		private static final int Ambiente = 7;
		private static final int Mobilidade = 8;
		private static final int Poluicao = 9;
		private static final int Saneamento = 10;
		private static final int Saude = 11;
		private static final int Segurança = 12;
		private static final int Turismo = 13;
		private static final int Tecnologia = 14;

	    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	    private Facebook facebook = new Facebook(APP_ID);
	    private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		
	/**
	 * Stores the given list itself, so changes made here through updateList or the listeners also
	 * reach the caller. A null list is stored as is and fails at the first getCount.
	 */
	public AdapterCausas(Context c, ArrayList<Causa> causas){			
			listaCausa = causas;
			// The inflater is taken once from the constructor's context and reused for every row
			// getView builds.
			lInf = LayoutInflater.from(c);
			context = c;
					
		}
	   
	@Override
	public int getCount() {
		return listaCausa.size();
	}

	@Override
	public Causa getItem(int position) {		
		// No bounds check is made. The listeners and ImagesDownloader read this same list by index
		// rather than through this method.
		return listaCausa.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, not Causa.getId. After updateList puts new causes first,
		// the id reported for a given cause shifts by the number of causes added.
		return position;
	}

	/**
	 * Scans the list in order and returns the index of the first entry whose id matches, or -1
	 * when none does. An empty list yields -1. Each call costs up to one full pass over
	 * listaCausa.
	 */
	private int returnCausePosition(int idCause){
		for(int i = 0; i < listaCausa.size(); i++)
			if(listaCausa.get(i).getId() == idCause)
				return i;
		return -1;	 
	}
	
	/**
	 * Merges a fresh batch by id. Each incoming cause either overwrites fields of the matching
	 * entry in place or, if nothing matches, is queued in listaTemp. The lookup searches only
	 * listaCausa, never listaTemp, so two incoming causes that share the same new id are both
	 * added. The cost grows with list size times batch size.
	 */
	public void updateList(ArrayList<Causa> causes){
		ArrayList<Causa> listaTemp = new ArrayList<Causa>();
		int aux;
		for (Causa causa : causes){
			// aux is the index of the existing entry with this id, or -1 for a cause not yet in
			// the list.
			aux = returnCausePosition(causa.getId());			
			if(aux == -1){ 
				listaTemp.add(causa);
			}
			else{				
				// Only these counters, times, the status, title, description, address and the image
				// id and file name are copied. Any bitmaps already cached on the old entry keep
				// their earlier values.
				listaCausa.get(aux).setLikes(causa.getLikes());
				listaCausa.get(aux).setDislikes(causa.getDislikes());
				listaCausa.get(aux).setCountComments(causa.getCountComments());
				listaCausa.get(aux).setVisits(causa.getVisits());
				listaCausa.get(aux).setInterest(causa.getInterest());
				listaCausa.get(aux).setRelevance(causa.getRelevance());
				listaCausa.get(aux).setStatus(causa.getStatus());
				listaCausa.get(aux).setTitle(causa.getTitle());
				listaCausa.get(aux).setDescription(causa.getDescription());
				listaCausa.get(aux).setAddress(causa.getAddress());
				listaCausa.get(aux).setTime(causa.getTime());
				listaCausa.get(aux).setUpdate(causa.getUpdate());				
				listaCausa.get(aux).setImageIdCause(causa.getImageIdCause());
				listaCausa.get(aux).setImageFileNameCause(causa.getImageFileNameCause());
			}				
		}
		// Walks listaTemp backwards and inserts each cause at index 0, so new causes land at the
		// top in the order they arrived. With list [X] and new causes [A, B], B goes in first and
		// A then goes ahead of it, giving [A, B, X].
		for(int i = listaTemp.size() - 1; i >= 0; i--)
			listaCausa.add(0, listaTemp.get(i));
		// Without this the ListView keeps its old count and rows. The call makes it fetch the
		// count again and call getView for the visible positions.
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a fresh row on each call. It inflates one of two layouts, wraps the layout's views in
	 * a new ItemSuporte stored as the view's tag, then fills every field from the cause at
	 * position. Relevance and status drive several icons. Profile and photo images come from
	 * bitmaps held on the cause, the local database or ImagesDownloader tasks. Each button gets a
	 * new listener bound to this cause or this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
				ItemSuporte itemHolder;
				View v = null;
				Causa causa = listaCausa.get(position);
								
				// A photo id of 0 means the cause has no photo, so the smaller layout is used and
				// ivFotoCausa stays null. Later code touches ivFotoCausa only when the id is
				// non-zero, which keeps that null from being used.
				if(causa.getImageIdCause() == 0){											
				v = lInf.inflate(R.layout.causa_item_list_sem_imagem, null);
				itemHolder = new ItemSuporte();
				itemHolder.tvNomeUsuario = (TextView)v.findViewById(R.id.tvNomeUsuario);				
				itemHolder.ivAvatarUsuario = (ImageView)v.findViewById(R.id.ivAvatarUsuario);
				itemHolder.ivStatusCausa = (ImageView)v.findViewById(R.id.ivStatusCausa);
				itemHolder.tvStatus = (TextView)v.findViewById(R.id.tvStatus);
				itemHolder.tvTitle = (TextView)v.findViewById(R.id.tvTitulo);
				itemHolder.tvDataUltimaAtualizacao = (TextView)v.findViewById(R.id.tvDataUltimaAtualizacao);
				itemHolder.tvCategoria = (TextView)v.findViewById(R.id.tvCategoria);
				itemHolder.pbCriticidade = (ProgressBar)v.findViewById(R.id.pbCriticidade);
				itemHolder.btApoiar = (Button)v.findViewById(R.id.btApoiar);
				itemHolder.btNaoGostar = (Button)v.findViewById(R.id.btNaoGostar);
				itemHolder.btComentar = (Button)v.findViewById(R.id.btComentar);
				itemHolder.btRemove = (Button)v.findViewById(R.id.btRemove);
				itemHolder.btCompartilhar = (Button)v.findViewById(R.id.btCompartilhar);
				itemHolder.btMap = (Button)v.findViewById(R.id.btMap);
				itemHolder.tvImageCatg = (ImageView)v.findViewById(R.id.tvImageCatg);
				itemHolder.desCausa = (TextView)v.findViewById(R.id.desCausa);
				itemHolder.textLike = (TextView)v.findViewById(R.id.textLike);
				itemHolder.textDislike = (TextView)v.findViewById(R.id.textDislike);
				itemHolder.textComent = (TextView)v.findViewById(R.id.textComent);
				itemHolder.layoutContadores = (RelativeLayout)v.findViewById(R.id.layoutContadores);
				itemHolder.imgEndereco = (ImageView)v.findViewById(R.id.imgEndereco);
				itemHolder.endereco = (TextView)v.findViewById(R.id.endereco);								
				
				v.setTag(itemHolder);				
				
				} else {
				// The photo layout fills the same holder fields, plus ivFotoCausa for the cause's
				// picture.
				v = lInf.inflate(R.layout.causa_item_list, null);
				itemHolder = new ItemSuporte();
				itemHolder.tvNomeUsuario = (TextView)v.findViewById(R.id.tvNomeUsuario);
				itemHolder.ivFotoCausa = (ImageView)v.findViewById(R.id.ivFotoCausa);
				itemHolder.ivStatusCausa = (ImageView)v.findViewById(R.id.ivStatusCausa);
				itemHolder.tvStatus = (TextView)v.findViewById(R.id.tvStatus);
				itemHolder.ivAvatarUsuario = (ImageView)v.findViewById(R.id.ivAvatarUsuario);
				itemHolder.tvTitle = (TextView)v.findViewById(R.id.tvTitulo);
				itemHolder.tvDataUltimaAtualizacao = (TextView)v.findViewById(R.id.tvDataUltimaAtualizacao);
				itemHolder.tvCategoria = (TextView)v.findViewById(R.id.tvCategoria);
				itemHolder.pbCriticidade = (ProgressBar)v.findViewById(R.id.pbCriticidade);
				itemHolder.btApoiar = (Button)v.findViewById(R.id.btApoiar);
				itemHolder.btNaoGostar = (Button)v.findViewById(R.id.btNaoGostar);
				itemHolder.btComentar = (Button)v.findViewById(R.id.btComentar);
				itemHolder.btRemove = (Button)v.findViewById(R.id.btRemove);
				itemHolder.btCompartilhar = (Button)v.findViewById(R.id.btCompartilhar);
				itemHolder.btMap = (Button)v.findViewById(R.id.btMap);
				itemHolder.tvImageCatg = (ImageView)v.findViewById(R.id.tvImageCatg);
				itemHolder.desCausa = (TextView)v.findViewById(R.id.desCausa);
				itemHolder.textLike = (TextView)v.findViewById(R.id.textLike);
				itemHolder.textDislike = (TextView)v.findViewById(R.id.textDislike);
				itemHolder.textComent = (TextView)v.findViewById(R.id.textComent);
				itemHolder.layoutContadores = (RelativeLayout)v.findViewById(R.id.layoutContadores);
				itemHolder.imgEndereco = (ImageView)v.findViewById(R.id.imgEndereco);
				itemHolder.endereco = (TextView)v.findViewById(R.id.endereco);								
				
				v.setTag(itemHolder);
				}
				
				// Relevance is shown directly as progress. The same value compared against 73
				// decides the critical status text, the red status icon and the red map pin
				// further down.
				itemHolder.pbCriticidade.setProgress(causa.getRelevance());
				itemHolder.pbCriticidade.setBackgroundResource(R.drawable.background_progressbar_status_write);
				
				// The four size checks are not exclusive: each later one overrides the earlier
				// ones, so the highest threshold crossed wins. Likes of 1500 with 20 comments pass
				// the 100 and 1000 checks and end at size 9. With all counts at 100 or less, none
				// applies and the freshly inflated layout keeps its own size. One large counter
				// shrinks all three labels alike.
				if (	(causa.getLikes() > 100) || 
						(causa.getDislikes() > 100) || 
						(causa.getCountComments() > 100)
					){					
						itemHolder.textLike.setTextSize(10);
						itemHolder.textDislike.setTextSize(10);
						itemHolder.textComent.setTextSize(10);
				}
				
				if (	(causa.getLikes() > 1000) || 
						(causa.getDislikes() > 1000) || 
						(causa.getCountComments() > 1000)
				){					
						itemHolder.textLike.setTextSize(9);
						itemHolder.textDislike.setTextSize(9);
						itemHolder.textComent.setTextSize(9);
				}
				
				if (	(causa.getLikes() > 10000) || 
						(causa.getDislikes() > 10000) || 
						(causa.getCountComments() > 10000)
				){					
						itemHolder.textLike.setTextSize(8);
						itemHolder.textDislike.setTextSize(8);
						itemHolder.textComent.setTextSize(8);
				}
				
				if (	(causa.getLikes() > 100000) || 
						(causa.getDislikes() > 100000) || 
						(causa.getCountComments() > 100000)
				){					
						itemHolder.textLike.setTextSize(7);
						itemHolder.textDislike.setTextSize(7);
						itemHolder.textComent.setTextSize(7);
				}
				
				
				// Counts are written after the sizes are set, as the bare number followed by a
				// Portuguese label, for example 1500 apoiam.
				itemHolder.textLike.setText(causa.getLikes() + " apoiam");				
				itemHolder.textDislike.setText(causa.getDislikes() + " não apoiam");
				itemHolder.textComent.setText(causa.getCountComments() + " comentários");
				
				// Maps the stored status to the label shown, ignoring case. An ATIVO, RESOLVIDA or
				// RESOLVIDA E CONFIRMADA cause with relevance 73 or more reads CRITICO. Below 73,
				// ATIVO reads EM ABERTO, RESOLVIDA reads ANDAMENTO and RESOLVIDA E CONFIRMADA
				// reads RESOLVIDA. Any other stored status leaves the layout's text. The status
				// must not be null, since equalsIgnoreCase is called on it.
				if(causa.getStatus().equalsIgnoreCase("ATIVO")&&causa.getRelevance()>=73){
					itemHolder.tvStatus.setText("CRITICO");
				} else if(causa.getStatus().equalsIgnoreCase("ATIVO")){
					itemHolder.tvStatus.setText("EM ABERTO");
				}else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")&&causa.getRelevance()>=73) {
					itemHolder.tvStatus.setText("CRITICO");
				} else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
					itemHolder.tvStatus.setText("ANDAMENTO");
				}else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")&&causa.getRelevance()>=73) {
					itemHolder.tvStatus.setText("CRITICO");
				} else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")){
					itemHolder.tvStatus.setText("RESOLVIDA");
				} 
				
				// Only a title exactly equal to Você Fiscal, with case and accents matching, is
				// shown as the title. Every other cause shows its subcategory in the title slot
				// instead.
				if (causa.getTitle().equals("Você Fiscal")){
					itemHolder.tvTitle.setText(causa.getTitle());
				}
				else{
					itemHolder.tvTitle.setText(causa.getSubcategory());
				}
				// Category name, time and address are shown as stored, with no formatting here.
				itemHolder.tvCategoria.setText(causa.getCategory());
				itemHolder.tvDataUltimaAtualizacao.setText(causa.getTime());				
				itemHolder.endereco.setText(causa.getAddress());
				
				// isEmpty is tested first so that charAt(0) is reached only for a non-empty
				// string. Empty text, either spelling of Sem descricao, or text that starts with
				// an opening brace all show an empty description. A null description would throw.
				if(causa.getDescription().isEmpty() || causa.getDescription().equals("Sem descricao") || causa.getDescription().equals("sem descricao") || causa.getDescription().charAt(0) == '{'){
					itemHolder.desCausa.setText("");					
				} else {					
					itemHolder.desCausa.setText(causa.getDescription());
				}				
							
				// Relevance of 73 or more wins over the status, so a RESOLVIDA E CONFIRMADA cause
				// at 80 gets the red icon. Below 73 the icon follows the status, and a CRITICO
				// status is also red. Any other status keeps the layout's icon.
				if(causa.getRelevance() >= 73){
					itemHolder.ivStatusCausa.setImageResource(R.drawable.status_red);
				}else{
					if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
						itemHolder.ivStatusCausa.setImageResource(R.drawable.status_orange);
					}else{
						
						if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {
							itemHolder.ivStatusCausa.setImageResource(R.drawable.status_green);
						}else {
							if(causa.getStatus().equalsIgnoreCase("ATIVO")){
								itemHolder.ivStatusCausa.setImageResource(R.drawable.status_white);
							}else{
								if(causa.getStatus().equalsIgnoreCase("CRITICO")){
									itemHolder.ivStatusCausa.setImageResource(R.drawable.status_red);
								}
							}
						}
					}
				}
				
				
				// There is one branch per category id, from Cidadania to Tecnologia at the top.
				// Each sets the category icon and the map pin by one rule.
				// The pin is red when the status is CRITICO or relevance is 73 or more. Otherwise
				// it is orange for RESOLVIDA, green for RESOLVIDA E CONFIRMADA and grey for ATIVO.
				// Any other status keeps the layout's pin, and an id outside 1 to 14 sets neither
				// image.
				if(causa.getCategoryId() == Cidadania){
					itemHolder.tvImageCatg.setImageResource(R.drawable.citizen);
					//Colocar imagem do PIN cnforme o Status da Causa --> CITIZEN
					if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
						if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
							//PIN Google Maps
							itemHolder.imgEndereco.setImageResource(R.drawable.pin_citizen_laranja);										
						}else{
							if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {
									//PIN Google Maps
									itemHolder.imgEndereco.setImageResource(R.drawable.pin_citizen_verde);		
							}else {
								if(causa.getStatus().equalsIgnoreCase("ATIVO")){
										//PIN Google Maps
										itemHolder.imgEndereco.setImageResource(R.drawable.pin_citizen_cinza);									
								}
							}
						}
					}else{
						//PIN Google Maps
						itemHolder.imgEndereco.setImageResource(R.drawable.pin_citizen_vermelho);		
					}	
					//***************************************************************************

				}
				else{
					// Each else level tests the next id in turn, so an id such as 14 is compared
					// against every constant before it reaches its branch.
					if(causa.getCategoryId() == Cultura){
						itemHolder.tvImageCatg.setImageResource(R.drawable.culture);
						//Colocar imagem do PIN conforme o Status da Causa --> CULTURA	
						if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
							if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
								//PIN Google Maps
								itemHolder.imgEndereco.setImageResource(R.drawable.pin_culture_laranja);		
							}
							else{
								if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {		
									//PIN Google Maps
									itemHolder.imgEndereco.setImageResource(R.drawable.pin_culture_verde);		
								}else {
									if(causa.getStatus().equalsIgnoreCase("ATIVO")){
											//PIN Google Maps
										itemHolder.imgEndereco.setImageResource(R.drawable.pin_culture_cinza);		
									}
								}
							}
						} else{
							//PIN Google Maps
							itemHolder.imgEndereco.setImageResource(R.drawable.pin_culture_vermelho);		
						}		
						//***************************************************************************

					}
					else{						
						if(causa.getCategoryId() == Educação){
							itemHolder.tvImageCatg.setImageResource(R.drawable.education);
							//Colocar imagem do PIN conforme o Status da Causa --> EDUCAÇÃO	
							if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
								if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
									//PIN Google Maps
									itemHolder.imgEndereco.setImageResource(R.drawable.pin_education_laranja);		
								}
								else{
									if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
									    //PIN Google Maps
										itemHolder.imgEndereco.setImageResource(R.drawable.pin_education_verde);										
									}else {
										if(causa.getStatus().equalsIgnoreCase("ATIVO")){
										    //PIN Google Maps
											itemHolder.imgEndereco.setImageResource(R.drawable.pin_education_cinza);		
										}
									}
								}
							}else{
								//PIN Google Maps
								itemHolder.imgEndereco.setImageResource(R.drawable.pin_education_vermelho);		
							}									
							//*************************************************************************

						}
						else{						
							if(causa.getCategoryId() == EsLazer){
								itemHolder.tvImageCatg.setImageResource(R.drawable.sport);
								//Colocar imagem do PIN conforme o Status da Causa --> ESPORTE E LAZER										
								if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
									if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
										//PIN Google Maps
										itemHolder.imgEndereco.setImageResource(R.drawable.pin_sport_laranja);		
									}
									else{
										if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
											//PIN Google Maps
											itemHolder.imgEndereco.setImageResource(R.drawable.pin_sport_verde);										
										}else {
											if(causa.getStatus().equalsIgnoreCase("ATIVO")){
											    //PIN Google Maps
												itemHolder.imgEndereco.setImageResource(R.drawable.pin_sport_cinza);										
											}
										}
									}
								}else{
								    //PIN Google Maps
									itemHolder.imgEndereco.setImageResource(R.drawable.pin_sport_vermelho);										
								}										
								//*********************************************************************

							}
							else{						
								if(causa.getCategoryId() == Fornecimento){
									itemHolder.tvImageCatg.setImageResource(R.drawable.water);
									//Colocar imagem do PIN conforme o Status da Causa --> ABASTECIMENTO E ESGOTO	
									if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
										if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
											//PIN Google Maps
											itemHolder.imgEndereco.setImageResource(R.drawable.pin_water_laranja);										
										}
										else{
											if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
												//PIN Google Maps
												itemHolder.imgEndereco.setImageResource(R.drawable.pin_water_verde);										
											}else {
												if(causa.getStatus().equalsIgnoreCase("ATIVO")){
												    //PIN Google Maps
													itemHolder.imgEndereco.setImageResource(R.drawable.pin_water_cinza);										
												}
											}
										}
									}else{
										//PIN Google Maps
										itemHolder.imgEndereco.setImageResource(R.drawable.pin_water_vermelho);										
									}													
									//****************************************************************************

								}
								else{						
									if(causa.getCategoryId() == Iluminação){
										itemHolder.tvImageCatg.setImageResource(R.drawable.energy);
										//Colocar imagem do PIN conforme o Status da Causa --> ILUMINAÇÃO PÚBLICA
										if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
											if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
												//PIN Google Maps
												itemHolder.imgEndereco.setImageResource(R.drawable.pin_energy_laranja);										
											}
											else{
												if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
													//PIN Google Maps
													itemHolder.imgEndereco.setImageResource(R.drawable.pin_energy_verde);										
												}else {
													if(causa.getStatus().equalsIgnoreCase("ATIVO")){
													    //PIN Google Maps
														itemHolder.imgEndereco.setImageResource(R.drawable.pin_energy_cinza);															
													}
												}
											}
										}else{
											//PIN Google Maps
											itemHolder.imgEndereco.setImageResource(R.drawable.pin_energy_vermelho);		
										}										
										//*********************************************************************************

									}
									else{						
										if(causa.getCategoryId() == Ambiente){
											itemHolder.tvImageCatg.setImageResource(R.drawable.environment);
											//Colocar imagem do PIN conforme o Status da Causa --> MEIO AMBIENTE
											if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
												if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
													//PIN Google Maps
													itemHolder.imgEndereco.setImageResource(R.drawable.pin_environment_laranja);										
												}
												else{
													if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
														//PIN Google Maps
														itemHolder.imgEndereco.setImageResource(R.drawable.pin_environment_verde);										
													}else {
														if(causa.getStatus().equalsIgnoreCase("ATIVO")){
														    //PIN Google Maps
															itemHolder.imgEndereco.setImageResource(R.drawable.pin_environment_cinza);										
														}
													}
												}
											}else{
												//PIN Google Maps
												itemHolder.imgEndereco.setImageResource(R.drawable.pin_environment_vermelho);										
											}											
											
											//************************************************************************		

										}
										else{						
											if(causa.getCategoryId() == Mobilidade){
												itemHolder.tvImageCatg.setImageResource(R.drawable.mobility);
												//Colocar imagem do PIN conforme o Status da Causa --> TRANSPORTE E TRÂNSITO										
												if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
													if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
														//PIN Google Maps
														itemHolder.imgEndereco.setImageResource(R.drawable.pin_mobility_laranja);										
													}
													else{
														if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
															//PIN Google Maps
															itemHolder.imgEndereco.setImageResource(R.drawable.pin_mobility_verde);										
														}else {
															if(causa.getStatus().equalsIgnoreCase("ATIVO")){
															    //PIN Google Maps
																itemHolder.imgEndereco.setImageResource(R.drawable.pin_mobility_cinza);										
															}
														}
													}
												}else{
													//PIN Google Maps
													itemHolder.imgEndereco.setImageResource(R.drawable.pin_mobility_vermelho);										
												}	
												//**************************************************************************

											}
											else{						
												if(causa.getCategoryId() == Poluicao){
													itemHolder.tvImageCatg.setImageResource(R.drawable.pollution);
													//Colocar imagem do PIN conforme o Status da Causa --> POLUIÇÃO	
													if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
														if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
															//PIN Google Maps
															itemHolder.imgEndereco.setImageResource(R.drawable.pin_pollution_laranja);										
														}
														else{
															if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
																//PIN Google Maps
																itemHolder.imgEndereco.setImageResource(R.drawable.pin_pollution_verde);										
															}else {
																if(causa.getStatus().equalsIgnoreCase("ATIVO")){
																    //PIN Google Maps
																	itemHolder.imgEndereco.setImageResource(R.drawable.pin_pollution_cinza);										
																}
															}
														}
													}else{
														//PIN Google Maps
														itemHolder.imgEndereco.setImageResource(R.drawable.pin_pollution_vermelho);										
													}
													
													//****************************************************************************

												}
												else{						
													if(causa.getCategoryId() == Saneamento){
														itemHolder.tvImageCatg.setImageResource(R.drawable.sanitary);
														//Colocar imagem do PIN conforme o Status da Causa --> CONSERVAÇÃO, MANUTENÇÃO E LIMPEZA URBANA									
														if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
															if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
																//PIN Google Maps
																itemHolder.imgEndereco.setImageResource(R.drawable.pin_sanitary_laranja);										
															}
															else{
																if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
																	//PIN Google Maps
																	itemHolder.imgEndereco.setImageResource(R.drawable.pin_sanitary_verde);										
																}else {
																	if(causa.getStatus().equalsIgnoreCase("ATIVO")){
																	    //PIN Google Maps
																		itemHolder.imgEndereco.setImageResource(R.drawable.pin_sanitary_cinza);										
																	}
																}
															}
														}else{
															//PIN Google Maps
															itemHolder.imgEndereco.setImageResource(R.drawable.pin_sanitary_vermelho);										
														}	
														
														//**********************************************************************************																				
													}
													else{						
														if(causa.getCategoryId() == Saude){
															itemHolder.tvImageCatg.setImageResource(R.drawable.health);
															//Colocar imagem do PIN conforme o Status da Causa --> SAÚDE	
															if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
																if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
																	//PIN Google Maps
																	itemHolder.imgEndereco.setImageResource(R.drawable.pin_health_laranja);										
																}
																else{
																	if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
																		//PIN Google Maps
																		itemHolder.imgEndereco.setImageResource(R.drawable.pin_health_verde);										
																	}else {
																		if(causa.getStatus().equalsIgnoreCase("ATIVO")){
																		    //PIN Google Maps
																			itemHolder.imgEndereco.setImageResource(R.drawable.pin_health_cinza);										
																		}
																	}
																}
															}else{
																//PIN Google Maps
																itemHolder.imgEndereco.setImageResource(R.drawable.pin_health_vermelho);										
															}	
															
															//**************************************************************************															

														}
														else{						
															if(causa.getCategoryId() == Segurança){
																itemHolder.tvImageCatg.setImageResource(R.drawable.security);
																//Colocar imagem do PIN conforme o Status da Causa --> SEGURANÇA E PROTEÇÃO CIVIL
																if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
																	if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
																		//PIN Google Maps
																		itemHolder.imgEndereco.setImageResource(R.drawable.pin_security_laranja);										
																	}
																	else{
																		if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
																			//PIN Google Maps
																			itemHolder.imgEndereco.setImageResource(R.drawable.pin_security_verde);										
																		}else {
																			if(causa.getStatus().equalsIgnoreCase("ATIVO")){
																			    //PIN Google Maps
																				itemHolder.imgEndereco.setImageResource(R.drawable.pin_security_cinza);										
																			}
																		}
																	}
																}else{
																	//PIN Google Maps
																	itemHolder.imgEndereco.setImageResource(R.drawable.pin_security_vermelho);										
																}	
																
																//**********************************************************************************															

															}
															else{						
																if(causa.getCategoryId() == Turismo){
																	itemHolder.tvImageCatg.setImageResource(R.drawable.tourism);	
																	//Colocar imagem do PIN conforme o Status da Causa --> LAZER E TURISMO										
																	if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
																		if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
																			//PIN Google Maps
																			itemHolder.imgEndereco.setImageResource(R.drawable.pin_tourism_laranja);										
																		}
																		else{
																			if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
																				//PIN Google Maps
																				itemHolder.imgEndereco.setImageResource(R.drawable.pin_tourism_verde);										
																			}else {
																				if(causa.getStatus().equalsIgnoreCase("ATIVO")){
																				    //PIN Google Maps
																					itemHolder.imgEndereco.setImageResource(R.drawable.pin_tourism_cinza);										
																				}
																			}
																		}
																	}else{
																		//PIN Google Maps
																		itemHolder.imgEndereco.setImageResource(R.drawable.pin_tourism_vermelho);										
																	}				
																	
																	//**************************************************************************																	

																}
																else{						
																	if(causa.getCategoryId() == Tecnologia){
																		itemHolder.tvImageCatg.setImageResource(R.drawable.technology);
																		//Colocar imagem do PIN conforme o Status da Causa --> TECNOLOGIA										
																		if(!causa.getStatus().equalsIgnoreCase("CRITICO")&&causa.getRelevance()<73){
																		if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
																			//PIN Google Maps
																			itemHolder.imgEndereco.setImageResource(R.drawable.pin_technology_laranja);										
																		}
																		else{
																			if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")) {												
																				//PIN Google Maps
																				itemHolder.imgEndereco.setImageResource(R.drawable.pin_technology_verde);										
																			}else {
																				if(causa.getStatus().equalsIgnoreCase("ATIVO")){
																				    //PIN Google Maps
																					itemHolder.imgEndereco.setImageResource(R.drawable.pin_technology_cinza);										
																				}
																			}																	
																		}}else{
																			//PIN Google Maps
																			itemHolder.imgEndereco.setImageResource(R.drawable.pin_technology_vermelho);										
																		}
																		
																		//****************************************************************************	

																	}
																}//FIM DE IF 13 - Turismo
															}//FIM DE IF 12 - Segurança
														}//FIM DE IF 11 - Saúde
													}//FIM DE IF 10 - Saneamento
												}//FIM DE IF 9 - Poluição
											}//FIM DE IF 8 - Mobilidade
										}//FIM DE IF 7 - Meio Ambiente
									}//FIM DE IF 6 - Iluminação
								}//FIM DE IF 5 - Fornecimento
							}//FIM DE IF 4 - Esporte e Lazer
						}//FIM DE IF 3 - Educação
					}//FIM DE IF 2 - Cultura
				}//FIM DE IF 1 - Cidadania
				
				// Set only when the avatar must be downloaded and the row also has a photo. The
				// photo block then starts that download, either alone or in one task together with
				// the photo.
				boolean downloadImageProfile = false;
				// Anonymous causes never show the user name or load an avatar, whatever profile
				// fields they carry.
				if(causa.isAnonymous()){
					itemHolder.tvNomeUsuario.setText("Anônimo");
					itemHolder.ivAvatarUsuario.setImageResource(R.drawable.spyon_anonymous);
				}else{				
					itemHolder.tvNomeUsuario.setText((causa.getUserName()).toString());
					// A bitmap already held by the cause is used first, so a row built before
					// costs no database or network work.
					if(causa.getImageProfile() != null) {
						itemHolder.ivAvatarUsuario.setImageBitmap(causa.getImageProfile());
					} else {
						// A file name that is null, a file name that is the literal text null, or
						// a profile image id of 0 each mean there is no avatar to fetch, and the
						// default avatar is shown.
						if(causa.getImageFileNameProfile() != null && !causa.getImageFileNameProfile().equals("null") && causa.getImageIdProfile() != 0){ 
							// The local cache is opened and closed around this single lookup on
							// every call that reaches it. A hit is stored on the cause, so the
							// next call for this row shows it from memory without touching
							// the database.
							DBAdapterCause cache = new DBAdapterCause(context);					
							cache.open();
							Bitmap bitmap = cache.getImageProfile(causa.getImageIdProfile());
							cache.close();						
							// A null bitmap means the cache holds no image for this profile id,
							// which sends control to the download path.
							if(bitmap != null) {
								causa.setImageProfile(bitmap);
								itemHolder.ivAvatarUsuario.setImageBitmap(causa.getImageProfile());
							}else{
								// The placeholder stays until a download replaces it. Rows without
								// a photo start the avatar download here as IMAGE_PROFILE, with only
								// the avatar view. Rows with a photo leave it to the photo block.
								itemHolder.ivAvatarUsuario.setImageResource(R.drawable.fundo);
								// A row without a photo never enters the photo block below, so its
								// avatar download has to start here.
								if(causa.getImageIdCause() == 0){
									ImagesDownloader imageDownloader = new ImagesDownloader(itemHolder.ivAvatarUsuario, listaCausa, ImagesDownloader.IMAGE_PROFILE, position);																															
									imageDownloader.execute("");
								} else {
									// the avatar is fetched together with the cause photo below
									downloadImageProfile = true;
								}
							}
						}else{							
							itemHolder.ivAvatarUsuario.setImageResource(R.drawable.spyon);
						}
					}
				}		
				
				// The third ImagesDownloader argument selects a mode. IMAGE_CAUSE is given only the
				// photo view, IMAGE_PROFILE only the avatar view, and IMAGE_CAUSE_AND_PROFILE both.
				// The list and position are passed rather than the cause, so if updateList prepends
				// entries while a task runs, that index names a different cause.
				if(causa.getImageIdCause() != 0){
					// When the photo is already in memory, only the avatar may still need
					// fetching, and that task gets the avatar view alone.
					if(causa.getImageCause() != null){
						itemHolder.ivFotoCausa.setImageBitmap(causa.getImageCause());
						if(downloadImageProfile){
							new ImagesDownloader(itemHolder.ivAvatarUsuario, listaCausa, ImagesDownloader.IMAGE_PROFILE, position).execute("");
						}
					} else {
						// The loading image stays until a task sets the photo. When the avatar
						// also missed the cache, one task fetches both images; otherwise the task
						// fetches only the photo.
						itemHolder.ivFotoCausa.setImageResource(R.drawable.loading_photo);
						if(downloadImageProfile){
							new ImagesDownloader(itemHolder.ivFotoCausa, itemHolder.ivAvatarUsuario, listaCausa, ImagesDownloader.IMAGE_CAUSE_AND_PROFILE, position).execute("");
						} else {
							new ImagesDownloader(itemHolder.ivFotoCausa, listaCausa, ImagesDownloader.IMAGE_CAUSE, position).execute("");
						}
					}
				}
	
				//*************************************************************************************************************************************
				
				ApoiarCausaListenter apoiarListener = new ApoiarCausaListenter(listaCausa, position, itemHolder.btNaoGostar, itemHolder.textLike);
				// The like listener gets the list and position rather than the cause, plus the
				// dislike button and the like counter, so it can change both. The dislike listener
				// below gets the matching pair for its side.
				itemHolder.btApoiar.setOnClickListener(apoiarListener);
				
				NaoGostarCausaListenter naoGostarListener = new NaoGostarCausaListenter(listaCausa, position, itemHolder.btApoiar, itemHolder.textDislike);
				itemHolder.btNaoGostar.setOnClickListener(naoGostarListener);
				
				// Interest 1 marks the row as liked and shows dislike as disabled, and 2 does the
				// reverse. Any other value, such as 0, shows both buttons in their default state.
				// The backgrounds reflect the interest stored when the row was built.
				if(causa.getInterest() == 1){
					itemHolder.btApoiar.setBackgroundResource(R.drawable.button_like_marked);
					itemHolder.btNaoGostar.setBackgroundResource(R.drawable.no_disable);
				} else {
					if(causa.getInterest() == 2){							
						itemHolder.btNaoGostar.setBackgroundResource(R.drawable.button_dislike_marked);
						itemHolder.btApoiar.setBackgroundResource(R.drawable.ok_disable);
						
					} else {
						itemHolder.btNaoGostar.setBackgroundResource(R.drawable.button_dislike_default);
						itemHolder.btApoiar.setBackgroundResource(R.drawable.button_like_default);
					}
				}
				//###########################################################
				
				if(causa.getImageIdCause() == 0){
					// Only rows without a photo make the status icon clickable. Rows with a photo
					// leave it without a listener.
					StatusCausaListenter statuscausa = new StatusCausaListenter(causa);
					itemHolder.ivStatusCausa.setOnClickListener(statuscausa);
				}
				
				//###########################################################								
				ComentarioCausaListenter coment = new ComentarioCausaListenter(causa);
				itemHolder.btComentar.setOnClickListener(coment);			
				
				// The comment button takes a different background once a cause has at least one
				// comment. A count of 0 or below keeps the default.
				if(causa.getCountComments() > 0){
					itemHolder.btComentar.setBackgroundResource(R.drawable.button_comment_has);
				} else {
					itemHolder.btComentar.setBackgroundResource(R.drawable.button_comment_default);				
				}				
				//###########################################################
				
				OpcoesCausaListenter opcoes = new OpcoesCausaListenter(causa, listaCausa, this);
				// The options listener is the only one given this adapter, along with the cause
				// and the list.
				itemHolder.btRemove.setOnClickListener(opcoes);
				
				if(causa.getImageIdCause() == 0){
					if(causa.getCountComments() > 0){
						itemHolder.btComentar.setBackgroundResource(R.drawable.button_comment_has);
					} else {
						itemHolder.btComentar.setBackgroundResource(R.drawable.button_comment_default);				
					}	
							
					//###########################################################
					new OpcoesCausaListenter(causa, listaCausa, this);
					itemHolder.btRemove.setOnClickListener(opcoes);
				}
						
				//############################################################				
				Compartilhar compartilhar = new Compartilhar(causa);
				// The share and map listeners are bound to the cause object rather than to its
				// position in the list.
				itemHolder.btCompartilhar.setOnClickListener(compartilhar);
				//###########################################################
				MapListenter map = new MapListenter(causa);
				itemHolder.btMap.setOnClickListener(map);
				
				//###########################################################
				return v;
	}
	
	
	/**
	 * Holds the view references for one row. getView fills it once and stores it as the row's tag.
	 * ivFotoCausa stays null for rows inflated from the layout without a photo.
	 */
	private class ItemSuporte extends Activity {
		TextView tvNomeUsuario;
		ImageView ivStatusCausa;
		ImageView ivFotoCausa;
		TextView tvStatus;
		ImageView ivAvatarUsuario;		
		TextView tvTitle;
		TextView tvDataUltimaAtualizacao;
		TextView tvCategoria;
		ProgressBar pbCriticidade;
		Button btApoiar;
		Button btNaoGostar;
		Button btComentar;
		Button btRemove;
		Button btCompartilhar;
		Button btMap;
		/**
		 * tvImageCatg shows the category icon and imgEndereco the map pin beside the address. Both
		 * are set only for category ids 1 to 14.
		 */
		ImageView tvImageCatg;
		TextView desCausa;
		TextView textLike;
		TextView textDislike;
		TextView textComent;
		RelativeLayout layoutContadores;
		ImageView imgEndereco;		
		TextView endereco;
		
	}
	
}
