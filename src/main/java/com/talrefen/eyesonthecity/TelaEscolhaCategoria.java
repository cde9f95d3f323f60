/*
 * Lets the user pick a category and subcategory for a report at a location passed in by the
 * previous screen, then forwards that choice and the location to one of two sending screens.
 * onCreate builds the screen first: configurarLayout calls displayList, which fills categoriaList
 * through loadCategorias and attaches a MyListAdapter over it. Only then are the coordinates and
 * address strings read from the intent extras into fields. A child click reads the names and id
 * from the adapter and starts SendVoceFiscal for the "Você Fiscal" entry or Send for any other
 * entry, then finishes this screen. On API 11 and up, a SearchView passes its text to the
 * adapter's filterData; older devices get a layout without search.
 */
package com.talrefen.eyesonthecity;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.SearchView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.talrefen.utils.Categoria;
import com.talrefen.utils.MyListAdapter;
import com.talrefen.utils.SubCategoria;

import java.util.ArrayList;

/**
 * Screen state lives in instance fields shared by onCreate, the layout setup and the anonymous
 * listeners. The listeners read those fields when an event fires, not when they are installed.
 */
public class TelaEscolhaCategoria extends SherlockActivity {
	
	/**
	 * Boxed copies of the coordinates from the launching intent, set in onCreate and passed on
	 * unchanged to whichever sending screen is started.
	 */
	private Double latitude, longitude;
	/**
	 * Filled once per instance by loadCategorias. Group order in the list is the order of insertion
	 * there.
	 */
	private ArrayList<Categoria> categoriaList = new ArrayList<Categoria>(); 
	/**
	 * Assigned only in displayList. Both layouts must therefore contain a view with id
	 * expandableList, or the setGroupIndicator call in onCreate fails.
	 */
	private ExpandableListView myList;
	/**
	 * Created in displayList over categoriaList. The search listeners, expandAll and the child
	 * click handler all go through this adapter, so they see the list as it is currently
	 * displayed.
	 */
	private MyListAdapter listAdapter;
	/**
	 * Address strings from the intent extras, copied verbatim into the extras of the next screen.
	 */
	private String cidadeEstado, rua, bairro;
	/**
	 * Assigned only on the Honeycomb branch of configurarLayout, so it stays null on older
	 * devices.
	 */
	private SearchView search;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Permite colocar icones na parte superior do Action Bar.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

		//Mantém o teclado escondido ao abrir a tela.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Must run before the next line. myList is only assigned inside displayList, which
		// configurarLayout calls after setContentView, so reordering these calls leaves myList null.
		configurarLayout();
		
		//Remove o indicador de grupo (set/reset) no ExpandableListView.
		myList.setGroupIndicator(null);
		
		// Expects the launching intent to carry extras, because getExtras() is dereferenced
		// directly. Bundle.getDouble gives 0.0 for a missing key, so an absent coordinate is
		// forwarded as 0.0 rather than failing. These reads come after the click listener is
		// installed, which is fine because the listener reads the fields only when a child is
		// clicked.
		latitude=this.getIntent().getExtras().getDouble("latitude");
		longitude=this.getIntent().getExtras().getDouble("longitude");
		// Bundle.getString gives null for a missing key. Each of these three strings may therefore
		// reach the next screen as null.
		cidadeEstado=this.getIntent().getExtras().getString("cidadeEstado");
		rua=this.getIntent().getExtras().getString("rua");
		bairro=this.getIntent().getExtras().getString("bairro");
	}
	
	//Trata o botão home da Action Bar.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Only the Up/home item is handled, and it closes this screen without starting the map
	    // screen, unlike the back button.
	    switch (item.getItemId()) {
	    case android.R.id.home:
	    	finish();
	    }
	    // Returns true for every item, including ones the switch does not match, so every menu
	    // selection is reported as consumed.
	    return true;
	}
	
	//Cancela o procedimento e volta para TelaMapaEnviarCausa
	@Override
    public void onBackPressed() {
		// The Intent carries no extras, so the map screen is started without any of the location
		// values this screen received.
		Intent intent = new Intent(this, TelaMapaEnviarCausa.class);
		startActivity(intent);
        // Called after startActivity, so this screen is finished only once the map screen has been
        // requested.
        super.onBackPressed();
    }
	
	//Configura layout baseado no SDK do aparelho.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void configurarLayout(){
		// Example: a device with SDK_INT 10 takes the else branch and gets the layout without the
		// search field. Any device at 11 or above gets the search layout.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			setContentView(R.layout.activity_tela_escolha_categoria);
			// Must follow setContentView, because displayList looks up the list view by id in the
			// content just set.
			displayList();
			
			//Configura a busca que filtra as subcategorias.
			SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
			// The view with id search exists only in this layout, so this lookup is done on this
			// branch alone.
			search = (SearchView) findViewById(R.id.search);	
			// Binds the search view to the searchable configuration registered for this activity's
			// own component name.
			search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			
			search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextChange(String newText) {
					// Filters on every keystroke and then expands every remaining group, so
					// matching subcategories are visible without the user opening each group by
					// hand.
					listAdapter.filterData(newText);
					expandAll();
					// Returning false leaves SearchView's own suggestion handling in place.
					return false;
				}
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					// On submit the query is applied again but groups are not re-expanded.
					// Returning false also leaves SearchView's default submit handling active.
					listAdapter.filterData(query);
					return false;
				}
			});
			
			// Keeps the search field expanded from the start instead of showing only a search
			// icon.
			search.setIconifiedByDefault(false);
			search.setOnCloseListener(new SearchView.OnCloseListener() {
				@Override
				public boolean onClose() {
					// Passes an empty query to the adapter when the search view is closed.
					listAdapter.filterData("");
					return false;
				}
			});
		} else{
			// Older devices get a layout without a search view, so the search field stays null and
			// filterData is never called from this screen.
			setContentView(R.layout.activity_tela_escolha_categoria_sem_busca);
			displayList();
		}
	}
	
	private void expandAll() {
		// Uses the adapter's group count at call time, so after filtering it expands only the
		// groups the adapter currently reports. Example: if a query leaves 3 groups, indexes 0, 1
		// and 2 are expanded.
		int count = listAdapter.getGroupCount();
		for (int i = 0; i < count; i++){
			myList.expandGroup(i);
		}
	}
	
	//Mostra a lista
	private void displayList() {
		// loadCategorias appends to categoriaList rather than replacing it. A second call on the
		// same instance would add all fourteen groups again; in the shown code displayList runs
		// once per onCreate.
		loadCategorias();
		// Only valid after setContentView, which configurarLayout calls just before displayList.
		myList = (ExpandableListView) findViewById(R.id.expandableList);
		// The adapter gets the same list object loadCategorias just filled, so the groups appear
		// in insertion order.
		listAdapter = new MyListAdapter(this, categoriaList);
		myList.setAdapter(listAdapter);
		
		//Trata o click numa Subcategoria
		myList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Names and id come from the adapter at the clicked positions, not from
				// categoriaList. With a filter active, the positions refer to the displayed rows,
				// which may differ from the full list.
				String categoria = listAdapter.getCategoria(groupPosition); 
				String subCategoria = listAdapter.getSubCategoria(groupPosition, childPosition);
				// This id is the value assigned in loadCategorias. Example: the first Cultura
				// entry carries 23, and the "Você Fiscal" entry carries 800.
				int idSubCategoria= listAdapter.getIdSubCategoria(groupPosition, childPosition);
				
				//Caso a pessoa selecione a subcategoria "Você Fiscal", leve ela para a tela do Você Fiscal
				if (subCategoria.equals("Você Fiscal")){
	    			// Routing depends on exact string equality with the name given in
	    			// loadCategorias. Renaming that entry there sends it to Send instead.
	    			Intent intent = new Intent(TelaEscolhaCategoria.this, SendVoceFiscal.class);
	    			// The same eight extras, under the same keys, are sent in both branches; only
	    			// the target activity differs.
	    			intent.putExtra("categoria", categoria);
	    			intent.putExtra("subCategoria", subCategoria);
	    			intent.putExtra("idSubCategoria", idSubCategoria);
	    			intent.putExtra("rua", rua);
        			intent.putExtra("bairro", bairro);
        			intent.putExtra("cidadeEstado", cidadeEstado);
        			intent.putExtra("latitude", latitude);
        			intent.putExtra("longitude", longitude);
	    			startActivity(intent);
	    			// Finishing here removes the category screen, so going back from the sending
	    			// screen does not return to it.
	    			finish();
	    		}
				//Senão, cadastre o problema como nas outras subcategorias.
				else {
	    			// Every subcategory other than "Você Fiscal", including each group's "Outro",
	    			// is sent through this generic screen.
	    			Intent intent = new Intent(TelaEscolhaCategoria.this, Send.class);
	    			intent.putExtra("categoria", categoria);
	    			intent.putExtra("subCategoria", subCategoria);
	    			intent.putExtra("idSubCategoria", idSubCategoria);
	    			intent.putExtra("rua", rua);
        			intent.putExtra("bairro", bairro);
        			intent.putExtra("cidadeEstado", cidadeEstado);
        			intent.putExtra("latitude", latitude);
        			intent.putExtra("longitude", longitude);
	    			startActivity(intent);
	    			finish();
	    		}
				// Returning false reports the click as not consumed to the ExpandableListView.
				return false;
			}
		});
	}
	
	//Carrega as categorias e suas subcategorias na lista.
	private void loadCategorias() {
		// Each group is built as a list of name and id pairs, wrapped in a Categoria with an icon
		// and title, then appended to categoriaList. A single counter runs across all groups, so
		// ids depend on position. Inserting, removing or reordering an entry shifts the id of
		// every entry after it, in every later group.
		ArrayList<SubCategoria> cidadaniaList = new ArrayList<SubCategoria>();
		// Post-increment means the first counted entry gets 1 and the counter then holds 2.
		int indicator=1;
		
		// Fixed id outside the counter. The counter never reaches it, because the last counted
		// entry below gets 263.
		cidadaniaList.add(new SubCategoria("Você Fiscal", 800));
		// Counter starts here, so this entry gets 1, and the following Cidadania entries get 2
		// through 22.
		cidadaniaList.add(new SubCategoria("Proteção de patrimônio público", indicator++));
		cidadaniaList.add(new SubCategoria("Construção de praças", indicator++));
		cidadaniaList.add(new SubCategoria("Inclusão Digital", indicator++));
		cidadaniaList.add(new SubCategoria("Acesso a Internet", indicator++));
		cidadaniaList.add(new SubCategoria("Corrupção", indicator++));
		cidadaniaList.add(new SubCategoria("Vandalismo", indicator++));
		cidadaniaList.add(new SubCategoria("Grafite desautorizado e pichação", indicator++));
		cidadaniaList.add(new SubCategoria("Desrespeito a lei", indicator++));
		cidadaniaList.add(new SubCategoria("Sonegação de imposto", indicator++));
		cidadaniaList.add(new SubCategoria("Apropriação indevida", indicator++));
		cidadaniaList.add(new SubCategoria("Ocupação de casa indevida", indicator++));
		cidadaniaList.add(new SubCategoria("Ocupação de espaço público", indicator++));
		cidadaniaList.add(new SubCategoria("Depredação de patrimônio público", indicator++));
		cidadaniaList.add(new SubCategoria("Ocupação de terreno público", indicator++));
		cidadaniaList.add(new SubCategoria("Ocupação de terreno privado", indicator++));
		cidadaniaList.add(new SubCategoria("Desvio de verba", indicator++));
		cidadaniaList.add(new SubCategoria("Desperdício de dinheiro público", indicator++));
		cidadaniaList.add(new SubCategoria("Obra pública necessária", indicator++));
		cidadaniaList.add(new SubCategoria("Obra pública parada", indicator++));
		cidadaniaList.add(new SubCategoria("Obra pública irregular", indicator++));
		// Names can repeat across groups. This entry gets 21, and the entry with the same name
		// under Meio Ambiente gets 131, so only the id tells them apart.
		cidadaniaList.add(new SubCategoria("Poluição visual", indicator++));
		cidadaniaList.add(new SubCategoria("Outro", indicator++));
		
		// Constructed from an icon resource, the group title and the subcategory list. Cidadania
		// is added first, so it is group position 0.
		Categoria cidadania = new Categoria(R.drawable.citizen, "Cidadania", cidadaniaList);
		categoriaList.add(cidadania);
		
		ArrayList<SubCategoria> culturaList = new ArrayList<SubCategoria>();
		// The counter continues from the previous group: Cultura takes 23 through 30.
		culturaList.add(new SubCategoria("Construção de espaço cultural", indicator++));
		culturaList.add(new SubCategoria("Apoio a grupo cultural", indicator++));
		culturaList.add(new SubCategoria("Reforma de espaço cultural", indicator++));
		culturaList.add(new SubCategoria("Espaço cultural desativado", indicator++));
		culturaList.add(new SubCategoria("Espaço cultural sucateado", indicator++));
		culturaList.add(new SubCategoria("Espaço cultural inseguro", indicator++));
		culturaList.add(new SubCategoria("Espaço cultural inapropriado", indicator++));
		culturaList.add(new SubCategoria("Outro", indicator++));
		
		Categoria cultura = new Categoria(R.drawable.culture, "Cultura", culturaList);
		categoriaList.add(cultura);	
		
		ArrayList<SubCategoria> educacaoList = new ArrayList<SubCategoria>();
		// Educação holds 35 entries and takes 31 through 65.
		educacaoList.add(new SubCategoria("Construir escola", indicator++));
		educacaoList.add(new SubCategoria("Ensino precário", indicator++));
		educacaoList.add(new SubCategoria("Escola sucateada", indicator++));
		educacaoList.add(new SubCategoria("Escola sem merenda", indicator++));
		educacaoList.add(new SubCategoria("Merenda inadequada", indicator++));
		educacaoList.add(new SubCategoria("Merenda sem qualidade", indicator++));
		educacaoList.add(new SubCategoria("Escola insegura", indicator++));
		educacaoList.add(new SubCategoria("Escola sem aula", indicator++));
		educacaoList.add(new SubCategoria("Escola sem professor(es)", indicator++));
		educacaoList.add(new SubCategoria("Escola desativada", indicator++));
		educacaoList.add(new SubCategoria("Roubo na escola", indicator++));
		educacaoList.add(new SubCategoria("Corrupção na escola", indicator++));
		educacaoList.add(new SubCategoria("Escola sem Internet", indicator++));
		educacaoList.add(new SubCategoria("Escola sem Laboratório", indicator++));
		educacaoList.add(new SubCategoria("Construir creche", indicator++));
		educacaoList.add(new SubCategoria("Creche sucateada", indicator++));
		educacaoList.add(new SubCategoria("Creche sem merenda", indicator++));
		educacaoList.add(new SubCategoria("Creche insegura", indicator++));
		educacaoList.add(new SubCategoria("Creche sem aula", indicator++));
		educacaoList.add(new SubCategoria("Creche sem professores", indicator++));
		educacaoList.add(new SubCategoria("Creche desativada", indicator++));
		educacaoList.add(new SubCategoria("Roubo na creche", indicator++));
		educacaoList.add(new SubCategoria("Corrupção na creche", indicator++));
		educacaoList.add(new SubCategoria("Creche sem Internet", indicator++));
		educacaoList.add(new SubCategoria("Creche sem Laboratório", indicator++));
		educacaoList.add(new SubCategoria("Falta de funcionários", indicator++));
		educacaoList.add(new SubCategoria("Falta de material escolar", indicator++));
		educacaoList.add(new SubCategoria("Falta de material de apoio", indicator++));
		educacaoList.add(new SubCategoria("Falta de vagas na escola", indicator++));
		educacaoList.add(new SubCategoria("Falta de vagas na creche", indicator++));
		educacaoList.add(new SubCategoria("Maus tratos na escola", indicator++));
		educacaoList.add(new SubCategoria("Maus tratos na creche", indicator++));
		educacaoList.add(new SubCategoria("Escola em péssimo estado", indicator++));
		educacaoList.add(new SubCategoria("Creche em péssimo estado", indicator++));
		educacaoList.add(new SubCategoria("Outro", indicator++));
		
		Categoria educacao = new Categoria(R.drawable.education, "Educação", educacaoList);
		categoriaList.add(educacao);	
		
		ArrayList<SubCategoria> esporteELazerList = new ArrayList<SubCategoria>();
		// Esporte e Lazer takes 66 through 80.
		esporteELazerList.add(new SubCategoria("Construção de quadra", indicator++));
		esporteELazerList.add(new SubCategoria("Construção de piscina", indicator++));
		esporteELazerList.add(new SubCategoria("Construção de pista de atletismo", indicator++));
		esporteELazerList.add(new SubCategoria("Equipamento de esporte desativo", indicator++));
		esporteELazerList.add(new SubCategoria("Equipamento de esporte inseguro", indicator++));
		esporteELazerList.add(new SubCategoria("Equipamento de esporte sucateado", indicator++));
		esporteELazerList.add(new SubCategoria("Equipamento de esporte sem iluminação", indicator++));
		esporteELazerList.add(new SubCategoria("Manutenção de equipamento de esporte", indicator++));
		esporteELazerList.add(new SubCategoria("Instalação de equipamento de esporte", indicator++));
		esporteELazerList.add(new SubCategoria("Construção de ciclovia", indicator++));
		esporteELazerList.add(new SubCategoria("Ciclovia mal sinalizada", indicator++));
		esporteELazerList.add(new SubCategoria("Ciclovia em más condições", indicator++));
		esporteELazerList.add(new SubCategoria("Sinalização de pista de caminhada", indicator++));
		esporteELazerList.add(new SubCategoria("Apoio a evento esportivo", indicator++));
		esporteELazerList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria esporteELazer = new Categoria(R.drawable.sport, "Esporte e Lazer", esporteELazerList);
		categoriaList.add(esporteELazer);	
		
		ArrayList<SubCategoria> fornecimentoDaguaList = new ArrayList<SubCategoria>();
		// Fornecimento D'Água takes 81 through 92.
		fornecimentoDaguaList.add(new SubCategoria("Falta d’água", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Adutora rompida", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Caixa d’ água sem água", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Bomba d’água queimada", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Uso improprio d’água", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Desperdício d’água", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Água impropria para consumo", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Cano estourado", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Vazamento d’água", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Expansão da rede de abastecimento", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Ausência de abastecimento d’água", indicator++));
		fornecimentoDaguaList.add(new SubCategoria("Outro", indicator++));
		
		Categoria fornecimentoDaguaCategoria = new Categoria(R.drawable.water, "Fornecimento D'Água", fornecimentoDaguaList);
		categoriaList.add(fornecimentoDaguaCategoria);	
		
		ArrayList<SubCategoria> iluminacaoPublicaList = new ArrayList<SubCategoria>();
		// Iluminação Pública takes 93 through 109.
		iluminacaoPublicaList.add(new SubCategoria("Rua escura", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Lâmpada queimada do poste", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Lâmpada apagada", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Lâmpada acesa durante o dia", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Fio caído/faiscando", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Falta de energia constante", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Sem energia", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Luminária pendente ou caída", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Poste abalroado", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Poste caído", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Fio partido", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Local público sem iluminação", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Melhoria da iluminação", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Iluminação precária", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Poda de árvore necessária", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Árvore caída", indicator++));
		iluminacaoPublicaList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria iluminacaoPublicaCategoria = new Categoria(R.drawable.energy, "Iluminação Pública", iluminacaoPublicaList);
		categoriaList.add(iluminacaoPublicaCategoria);	
		
		ArrayList<SubCategoria> meioAmbienteList = new ArrayList<SubCategoria>();
		// Meio Ambiente takes 110 through 132.
		meioAmbienteList.add(new SubCategoria("Desmatamento", indicator++));
		meioAmbienteList.add(new SubCategoria("Alagamento", indicator++));
		meioAmbienteList.add(new SubCategoria("Depósito de lixo", indicator++));
		meioAmbienteList.add(new SubCategoria("Queimada indevida", indicator++));
		meioAmbienteList.add(new SubCategoria("Invasão de área de preservação", indicator++));
		meioAmbienteList.add(new SubCategoria("Invasão de área protegida", indicator++));
		meioAmbienteList.add(new SubCategoria("Ponto de queimada", indicator++));
		meioAmbienteList.add(new SubCategoria("Caça predatória", indicator++));
		meioAmbienteList.add(new SubCategoria("Terreno baldio", indicator++));
		meioAmbienteList.add(new SubCategoria("Foco de dengue", indicator++));
		meioAmbienteList.add(new SubCategoria("Arvore caída", indicator++));
		meioAmbienteList.add(new SubCategoria("Festa sem licença", indicator++));
		meioAmbienteList.add(new SubCategoria("Evento sem licença", indicator++));
		meioAmbienteList.add(new SubCategoria("Construção sem licença", indicator++));
		meioAmbienteList.add(new SubCategoria("Poluição do meio ambiente", indicator++));
		meioAmbienteList.add(new SubCategoria("Poluição do ar", indicator++));
		meioAmbienteList.add(new SubCategoria("Poluição d’água", indicator++));
		meioAmbienteList.add(new SubCategoria("Área de erosão", indicator++));
		meioAmbienteList.add(new SubCategoria("Área de desmoronamento", indicator++));
		meioAmbienteList.add(new SubCategoria("Área de inundação", indicator++));
		meioAmbienteList.add(new SubCategoria("Ausência de área verde", indicator++));
		meioAmbienteList.add(new SubCategoria("Poluição visual", indicator++));
		meioAmbienteList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria meioAmbienteCategoria = new Categoria(R.drawable.environment, "Meio Ambiente", meioAmbienteList);
		categoriaList.add(meioAmbienteCategoria);
		
		ArrayList<SubCategoria> mobilidadeUrbanaList = new ArrayList<SubCategoria>();
		// Mobilidade Urbana is the largest group, with 42 entries taking 133 through 174.
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de estacionamento", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Estacionamento inapropriado", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Rua obstruída", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Rua interditada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Calçada obstruída", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Calçada interditada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Calçada em má condição", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Calçada intrafegável", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Entulho na calçada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de calçada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de meio fio", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de sarjeta", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de ciclovia", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de rampa de acesso", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Rampa de acesso em mal estado", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Lixo na calçada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Material de construção na calçada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Material de construção na rua", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Entulho na rua", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Rua esburacada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Avenida esburacada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de parada de ônibus", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Parada de ônibus em mal estado", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Parada de ônibus perigosa", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Buraco na rua", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Buraco na avenida", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Engarrafamento constante", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Cruzamento perigoso", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Estacionamento proibido", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Estacionamento na calçada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Exploração indevida de estacionamento", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Semáforo de pedestre quebrado", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de semáforo de pedestre", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de faixa de pedestre", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Faixa de pedestre apagada", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de sinalização", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Sinalização ineficiente", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Ausência de semáforo", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Semáforo quebrado", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Melhorar acesso à rua", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Melhorar acesso à avenida", indicator++));
		mobilidadeUrbanaList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria mobilidadeUrbana = new Categoria(R.drawable.mobility, "Mobilidade Urbana", mobilidadeUrbanaList);
		categoriaList.add(mobilidadeUrbana);
		
		ArrayList<SubCategoria> poluicaoSonoraList = new ArrayList<SubCategoria>();
		// Poluição Sonora ou do Ar takes 175 through 182.
		poluicaoSonoraList.add(new SubCategoria("Som alto de automóvel", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Atividade barulhenta", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Tráfego intenso", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Desrespeito à lei do silêncio", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Desordem pública", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Ponto de poluição do ar", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Ar poluído", indicator++));
		poluicaoSonoraList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria poluicaoSonora = new Categoria(R.drawable.pollution, "Poluição Sonora ou do Ar", poluicaoSonoraList);
		categoriaList.add(poluicaoSonora);
		
		ArrayList<SubCategoria> saneamentoBasicoList = new ArrayList<SubCategoria>();
		// Saneamento Básico takes 183 through 207.
		saneamentoBasicoList.add(new SubCategoria("Esgoto exposto", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Esgoto na rua", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Lixo na rua", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Ausência de saneamento", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Tratamento de esgoto inadequado", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Despejo inapropriado de esgoto", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Poluição d’água (rio, mar, açude, lagoa)", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Vala exposta", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Ausência de tratamento d’água", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Vazamento de esgoto", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Mau cheiro de esgoto", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Bueiro entupido", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Área de alagamento", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Rua suja", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Avenida suja", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Ausência de canalização e tratamento de esgotos", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Aterro sanitário inapropriado", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Expansão da rede de saneamento", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Transbordo inapropriado", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Rua sem coleta de esgoto", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Ausência de coleta de lixo", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Coleta de lixo ineficiente", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Rua sem capina", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Avenida sem capina", indicator++));
		saneamentoBasicoList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria saneamentoBasicoCategoria = new Categoria(R.drawable.sanitary, "Saneamento Básico", saneamentoBasicoList);
		categoriaList.add(saneamentoBasicoCategoria);	
		
		ArrayList<SubCategoria> saudeEBemEstarList = new ArrayList<SubCategoria>();
		// Saúde e Bem-Estar takes 208 through 227.
		saudeEBemEstarList.add(new SubCategoria("Ausência de posto de saúde", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Posto de saúde sucateado", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Posto de saúde fechado", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Posto de saúde precário", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Construção de posto de saúde", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Construção de hospital", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Atendimento inapropriado", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Atendimento de má qualidade", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Hospital sucateado", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Hospital fechado", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Hospital precário", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Superlotação", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Expansão de atendimento", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Falta de atendimento", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Espera por atendimento", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Falta de profissionais de saúde", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Falta de leitos", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Falta de material e medicamentos", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Instalação precária", indicator++));
		saudeEBemEstarList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria saudeEBemEstarCategoria = new Categoria(R.drawable.health, "Saúde e Bem-Estar", saudeEBemEstarList);
		categoriaList.add(saudeEBemEstarCategoria);	
		
		ArrayList<SubCategoria> segurancaPublicaList = new ArrayList<SubCategoria>();
		// Segurança Pública takes 228 through 243.
		segurancaPublicaList.add(new SubCategoria("Local perigoso", indicator++));
		segurancaPublicaList.add(new SubCategoria("Rua perigosa", indicator++));
		segurancaPublicaList.add(new SubCategoria("Avenida insegura", indicator++));
		segurancaPublicaList.add(new SubCategoria("Área de assalto constante", indicator++));
		segurancaPublicaList.add(new SubCategoria("Área de tráfico", indicator++));
		segurancaPublicaList.add(new SubCategoria("Violência doméstica", indicator++));
		segurancaPublicaList.add(new SubCategoria("Bullying", indicator++));
		segurancaPublicaList.add(new SubCategoria("Violência contra a mulher", indicator++));
		segurancaPublicaList.add(new SubCategoria("Violência contra a criança", indicator++));
		segurancaPublicaList.add(new SubCategoria("Violência contra o jovem", indicator++));
		segurancaPublicaList.add(new SubCategoria("Violência contra o idoso", indicator++));
		segurancaPublicaList.add(new SubCategoria("Zona de prostituição", indicator++));
		segurancaPublicaList.add(new SubCategoria("Venda de drogas", indicator++));
		segurancaPublicaList.add(new SubCategoria("Atividade de milícia", indicator++));
		segurancaPublicaList.add(new SubCategoria("Atividade de grupo criminoso", indicator++));
		segurancaPublicaList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria segurancaPublicaCategoria = new Categoria(R.drawable.security, "Segurança Pública", segurancaPublicaList);
		categoriaList.add(segurancaPublicaCategoria);	
		
		ArrayList<SubCategoria> turismoList = new ArrayList<SubCategoria>();
		// Turismo e Urbanismo takes 244 through 254. Entries with equal names here still get
		// separate ids, for example 247 and 250.
		turismoList.add(new SubCategoria("Melhorias de acesso", indicator++));
		turismoList.add(new SubCategoria("Ausência de banheiro público", indicator++));
		turismoList.add(new SubCategoria("Ausência de ponto de informações turísticas", indicator++));
		turismoList.add(new SubCategoria("Área insegura", indicator++));
		turismoList.add(new SubCategoria("Exploração indevida", indicator++));
		turismoList.add(new SubCategoria("Equipamento sucateado", indicator++));
		turismoList.add(new SubCategoria("Área insegura", indicator++));
		turismoList.add(new SubCategoria("Necessário melhoria", indicator++));
		turismoList.add(new SubCategoria("Apoio ao desenvolvimento", indicator++));
		turismoList.add(new SubCategoria("Exploração sexual", indicator++));
		turismoList.add(new SubCategoria("Outro", indicator++));	
		
		Categoria turismoCategoria = new Categoria(R.drawable.tourism, "Turismo e Urbanismo", turismoList);
		categoriaList.add(turismoCategoria);	
		
		ArrayList<SubCategoria> tecnologiaList = new ArrayList<SubCategoria>();
		// Tecnologia takes 255 through 263. Its "Inclusão Digital" gets 261, while the Cidadania
		// entry with the same name has 3.
		tecnologiaList.add(new SubCategoria("Sem sinal de telefonia", indicator++));
		tecnologiaList.add(new SubCategoria("Sinal de telefonia móvel ruim", indicator++));
		tecnologiaList.add(new SubCategoria("Sem telefonia fixa", indicator++));
		tecnologiaList.add(new SubCategoria("Sem cobertura de serviço de internet", indicator++));
		tecnologiaList.add(new SubCategoria("Sem sinal 3G", indicator++));
		tecnologiaList.add(new SubCategoria("Sem internet gratuita", indicator++));
		tecnologiaList.add(new SubCategoria("Inclusão Digital", indicator++));
		tecnologiaList.add(new SubCategoria("Serviço de internet ruim", indicator++));
		tecnologiaList.add(new SubCategoria("Outro", indicator++));	
		
		// Last group, at position 13 of 14. When the method returns the counter holds 264, which
		// is the next unused value if an entry is appended at the very end.
		Categoria tecnologiaCategoria = new Categoria(R.drawable.technology, "Tecnologia", tecnologiaList);
		categoriaList.add(tecnologiaCategoria);	
	}
}
