/*
 * Shows a per-cause menu of actions when a cause row is tapped. onClick saves the tapped view's
 * context and checks three things: the cause's status, whether its author email matches HashUser's
 * email, and its user_solved_cause and interest flags. From these it opens one of several
 * AlertDialog lists. Each list item either asks to confirm deletion, or starts Denuncia or
 * Confirmar_Resolver with the cause id. A confirmed delete goes through ConexaoHttpClient and then
 * the local DBAdapterCause. It then removes the cause from the list and adapter the caller shares,
 * so the visible row disappears.
 */
package com.talrefen.eyesonthecity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.talrefen.dao.DBAdapterCause;
import com.talrefen.http.ConexaoHttpClient;
import com.talrefen.model.HashUser;

import java.util.List;

/**
 * Bound to a single cause, and holds the caller's list and adapter so a deletion can update what
 * is on screen.
 */
class OpcoesCausaListenter extends Activity implements View.OnClickListener {

	private Causa causa;
	List<Causa> listCauses;
	AdapterCausas adapterCausas;
	/**
	 * Set on every click and used by every dialog builder and Intent below, so the dialog methods
	 * rely on onClick having run first.
	 */
	Context con;

	/**
	 * Stores the caller's list and adapter references as they are, so removing from listCauses
	 * here changes the caller's list.
	 */
	public OpcoesCausaListenter(Causa causa, List<Causa> listCauses, AdapterCausas adapterCausas) {
		this.causa = causa;
		this.listCauses = listCauses;
		this.adapterCausas = adapterCausas;
	}

	@Override
	public void onClick(View v) {	
		// Taken from the clicked view so dialogs attach to the screen that shows the row.
		con = v.getContext();
		
		// Branches are tested top to bottom and the first match wins, with status compared
		// ignoring case; a status other than the three tested opens no menu at all.
		if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA") && causa.getEmail().equalsIgnoreCase(HashUser.getEmail())){
			optionsFromCauseConfirmadaAuthor();
		}
		else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA E CONFIRMADA")){
			optionsCauseConfirmada();
		}		
		else if (causa.getStatus().equalsIgnoreCase("RESOLVIDA") && causa.getUser_solved_cause() == 1 && causa.getEmail().equalsIgnoreCase(HashUser.getEmail())){
			optionsToAuthorResolved();
		}
		else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA") && causa.getEmail().equalsIgnoreCase(HashUser.getEmail()) && causa.getUser_solved_cause() == 0){
			optionsCausaResolvida();	
		}
		else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA") && !causa.getEmail().equalsIgnoreCase(HashUser.getEmail()) && causa.getInterest() == 1){
			optionsToApoiarInterestFromCause();
		}
		else if(causa.getStatus().equalsIgnoreCase("RESOLVIDA")){
			optionsFromCause();			
		}		
		else if (causa.getStatus().equalsIgnoreCase("ATIVO") && causa.getEmail().equalsIgnoreCase(HashUser.getEmail())) {
			optionsToAuthorFromCause();
		} 
		else if (causa.getStatus().equalsIgnoreCase("ATIVO") && !causa.getEmail().equalsIgnoreCase(HashUser.getEmail()) && causa.getInterest() == 1) {
			optionsToApoiarFromCause();
		}	
		else if (causa.getStatus().equalsIgnoreCase("ATIVO")) {
			optionsFromCause();
		}
	}	

	/**
	 * Menu for the author of an active cause; each switch case index must match the position of
	 * its label in lista, here 0 delete, 1 report, 2 resolve.
	 */
	private void optionsToAuthorFromCause(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Excluir a causa", "Denunciar conteúdo","Resolver causa"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					alertDeleteCause();
					break;
				case 1:
					// The target screen receives the cause id under the extra key "causa_id", the
					// same key used by every menu here.
					Intent intent = new Intent(con, Denuncia.class);
					intent.putExtra("causa_id", causa.getId());
					con.startActivity(intent);
					break;								
				case 2:
					Intent i = new Intent(con, Confirmar_Resolver.class);
					i.putExtra("causa_id", causa.getId());
					con.startActivity(i);
					break;	
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}	

	/**
	 * Menu for the author of a resolved cause with user_solved_cause 1: delete or report, with no
	 * resolve entry.
	 */
	private void optionsToAuthorResolved(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Excluir a causa", "Denunciar conteúdo"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					alertDeleteCause();
					break;
				case 1:
					Intent intent = new Intent(con, Denuncia.class);
					intent.putExtra("causa_id", causa.getId());
					con.startActivity(intent);
					break;

				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}	

	/**
	 * Menu for a non-author with interest in an active cause; index 0 reports and index 1 opens
	 * Confirmar_Resolver.
	 */
	private void optionsToApoiarFromCause(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Denunciar conteúdo","Resolver causa"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				
				case 0:
					Intent intent = new Intent(con, Denuncia.class);
					intent.putExtra("causa_id", causa.getId());
					con.startActivity(intent);
					break;								
				case 1:
					Intent i = new Intent(con, Confirmar_Resolver.class);
					i.putExtra("causa_id", causa.getId());
					con.startActivity(i);
					break;	
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}

	/**
	 * Same two targets as the active-cause menu, but the second item is labelled as confirming an
	 * existing resolution.
	 */
	private void optionsToApoiarInterestFromCause(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Denunciar conteúdo","Confirmar resolução"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				
				case 0:
					Intent intent = new Intent(con, Denuncia.class);
					intent.putExtra("causa_id", causa.getId());
					con.startActivity(intent);
					break;								
				case 1:
					Intent i = new Intent(con, Confirmar_Resolver.class);
					i.putExtra("causa_id", causa.getId());
					con.startActivity(i);
					break;	
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}

	/**
	 * Menu for the author of a resolved cause with user_solved_cause 0: delete, report, or open
	 * Confirmar_Resolver.
	 */
	private void optionsCausaResolvida(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Excluir a causa","Denunciar conteúdo","Confirmar resolução"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					alertDeleteCause();
					break;
				case 1:
					Intent intent = new Intent(con, Denuncia.class);
					intent.putExtra("causa_id", causa.getId());
					con.startActivity(intent);
					break;								
				case 2:
					Intent i = new Intent(con, Confirmar_Resolver.class);
					i.putExtra("causa_id", causa.getId());
					con.startActivity(i);
					break;	
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}

	/**
	 * Report-only menu, shown for resolved and active causes that matched no earlier branch.
	 */
	private void optionsFromCause(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Denunciar conteúdo"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					Intent intent = new Intent(con, Denuncia.class);
					intent.putExtra("causa_id", causa.getId());
					con.startActivity(intent);
					break;								
				case 1:
					Intent intent1 = new Intent(con, Confirmar_Resolver.class);
					intent1.putExtra("causa_id", causa.getId());
					con.startActivity(intent1);
					break;
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}

	/**
	 * Menu for the author of a confirmed cause: delete or report.
	 */
	private void optionsFromCauseConfirmadaAuthor(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Excluir causa","Denunciar conteúdo"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					alertDeleteCause();
					break;
				case 1:
					Intent intent1 = new Intent(con, Denuncia.class);
					intent1.putExtra("causa_id", causa.getId());
					con.startActivity(intent1);
					break;
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}

	/**
	 * Report-only menu for confirmed causes of other authors.
	 */
	private void optionsCauseConfirmada(){
		AlertDialog.Builder mensagem = new AlertDialog.Builder(con);
		String[] lista = {"Denunciar conteúdo"};
		mensagem.setTitle("O que você deseja fazer?");
		mensagem.setCancelable(true); 
		mensagem.setItems(lista, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {

				case 0:
					Intent intent1 = new Intent(con, Denuncia.class);
					intent1.putExtra("causa_id", causa.getId());
					con.startActivity(intent1);
					break;
				case 7:
					finish();
					break;


				default:
					break;
				}
			}
		});

		mensagem.show();
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick Sim or Cancelar. Sim runs the deletion
	 * in order: the HTTP delete, then the local SQLite delete between open and close, then removal
	 * from the shared list, then an adapter refresh.
	 */
	private void alertDeleteCause() {
		AlertDialog.Builder otherMessage = new AlertDialog.Builder(con);
		otherMessage.setCancelable(false);
		otherMessage.setTitle("Excluir causa?");
		otherMessage.setMessage("Deseja realmente excluir essa causa?");
		otherMessage.setPositiveButton("Sim",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ConexaoHttpClient.deleteCausa("https://server.example/"+ 
						"/causes/"+causa.getId()+".json", causa);
				DBAdapterCause deletar = new DBAdapterCause(con);
				deletar.open();
				deletar.deletarCausa(causa);
				deletar.close();
				// List.remove(Object) drops only the first element equal to this cause; the
				// adapter is then told to redraw.
				listCauses.remove(causa);
				adapterCausas.notifyDataSetChanged();

			}});
		// Cancelar only dismisses the dialog, which AlertDialog buttons do by default.
		otherMessage.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}});
		otherMessage.show();			
	}
	/**
	 * Shows a plain Dialog whose content is the resolve-confirmation layout.
	 */
	private void resolucaoCausa(){
		Dialog otherMessage = new Dialog(con);
		otherMessage.setContentView(R.layout.activity_confirmaresolver);		
		otherMessage.show();
	}

	/**
	 * Shows a plain Dialog whose content is the tab_navigation2 layout.
	 */
	private void comentarioCausa(){
		Dialog otherMessage = new Dialog(con);
		otherMessage.setContentView(R.layout.tab_navigation2);		
		otherMessage.show();
	}
}
