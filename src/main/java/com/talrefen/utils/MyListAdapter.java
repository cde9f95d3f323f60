/*
 * Feeds an expandable list from Categoria groups, each holding SubCategoria children, and lets a
 * text query narrow what is shown. The constructor copies the given groups into two lists:
 * originalList stays as given, while every getter and view method reads categoriaList. filterData
 * rebuilds categoriaList from originalList, then calls notifyDataSetChanged so the widget redraws.
 * Group and child ids are simply their positions.
 */
package com.talrefen.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrefen.eyesonthecity.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseExpandableListAdapter {
    private ArrayList<Categoria> categoriaList;
    private ArrayList<Categoria> originalList;
    private Context context;


    /**
     * Both lists are shallow copies, so filtering never changes the caller's list, though the
     * Categoria objects themselves are shared.
     */
    public MyListAdapter(Context context, ArrayList<Categoria> categoriaList) {
        this.context = context;
        this.categoriaList = new ArrayList<>();
        this.categoriaList.addAll(categoriaList);
        this.originalList = new ArrayList<>();
        this.originalList.addAll(categoriaList);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ArrayList<SubCategoria> subCategoriaList = categoriaList.get(groupPosition).getSubCategList();
        return subCategoriaList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Because the id is the position, it changes whenever filterData removes children that
        // come earlier in the list.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SubCategoria subCateg = (SubCategoria) getChild(groupPosition,
                childPosition);
        // A recycled row is reused when one is given, and child_row is inflated only when there is
        // none. Text and padding are set on every call, because a reused row still holds the
        // previous child's values.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_row, null);
        }

        TextView code = (TextView) convertView.findViewById(R.id.code);
        code.setPadding(40, 5, 0, 5);
        code.setText(subCateg.getSubCategoria().trim());

        return convertView;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<SubCategoria> subCategoriaList = categoriaList.get(groupPosition).getSubCategList();
        return subCategoriaList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoriaList.get(groupPosition);
    }

    public String getCategoria(int groupPosition) {
        return categoriaList.get(groupPosition).getCategoria();
    }

    /**
     * Reads the filtered categoriaList, so group and child must be positions as currently
     * displayed, not positions in originalList.
     */
    public int getIdSubCategoria(int group, int child) {
        return categoriaList.get(group).getSubCategList().get(child).getId();
    }

    public String getSubCategoria(int group, int child) {
        return categoriaList.get(group).getSubCategList().get(child).getSubCategoria();
    }

    @Override
    public int getGroupCount() {
        return categoriaList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Categoria categoria = (Categoria) getGroup(groupPosition);
        if (convertView == null) {

            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_row, null);
        }
        TextView heading = (TextView) convertView.findViewById(R.id.heading);
        heading.setTypeface(null, Typeface.BOLD);
        heading.setPadding(25, 15, 0, 5);
        heading.setText(categoria.getCategoria().trim());

        ImageView image = (ImageView) convertView
                .findViewById(R.id.imageCategory);
        // Uses the Categoria's resource id, which is 0 when the group was built with the
        // two-argument constructor.
        image.setImageResource(categoria.getImage());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Matching is a case-insensitive substring test on child names only. A group is kept with just
     * its matching children and is dropped if none match. Example: the query "ab" on a group with
     * children "Abc" and "xyz" yields a new group holding only "Abc". query must not be null,
     * since it is lowercased first.
     */
    public void filterData(String query){
        query = query.toLowerCase();

        // Logs the group count before and after filtering, at verbose level.
        Log.v("MyListAdapter", String.valueOf(categoriaList.size()));
        categoriaList.clear();
        // An empty query restores all original groups. A query of only spaces is not empty and is
        // matched as a substring.
        if(query.isEmpty()){
            categoriaList.addAll(originalList);
        }
        else {

            for(Categoria categoria: originalList){
                ArrayList<SubCategoria> countryList = categoria.getSubCategList();
                ArrayList<SubCategoria> newList = new ArrayList<>();
                for(SubCategoria country: countryList){
                    if(country.getSubCategoria().toLowerCase().contains(query)){
                        newList.add(country);
                    }
                }
                if(newList.size() > 0){
                    // Builds a new Categoria rather than trimming the original's list, so
                    // originalList keeps every child for the next query.
                    Categoria nCategoria = new Categoria(categoria.getImage(), categoria.getCategoria(), newList);
                    categoriaList.add(nCategoria);
                }
            }
        }

        Log.v("MyListAdapter", String.valueOf(categoriaList.size()));
        // Tells the attached widget the data changed, so it asks again for counts and views.
        notifyDataSetChanged();
    }



}
