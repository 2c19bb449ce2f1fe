/*
 * Builds the home grid of categories. The view is inflated with an empty three-column grid, and a
 * get_category request is sent. When the server's array arrives, each JSON object becomes an
 * ItemCategory and the whole list goes to a new CategoryAdapter. The request is asynchronous, so
 * onCreateView returns before any tile exists, and if no answer comes the grid stays empty.
 */
package com.welrira.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrira.adapter.CategoryAdapter;
import com.welrira.item.ItemCategory;
import com.welrira.live.R;
import com.welrira.util.API;
import com.welrira.util.Constant;
import com.welrira.util.ItemOffsetDecoration;

import info.awesomedevelopment.tvgrid.library.TVGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home screen: the server's categories as tiles.
 */
public class CategoryFragment extends Fragment {

    private TVGridView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Three tiles per row: for example, 7 categories fill two full rows and put one tile in a
        // third row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));
        API.post(new API.ArrayHandler() {
            @Override
            public void onArray(JSONArray jsonArray) throws JSONException {
                // getString throws JSONException if any object lacks one of the four keys.
                // ArrayHandler catches it, so a single bad object leaves the whole grid without an
                // adapter.
                ArrayList<ItemCategory> mListItem = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject objJson = jsonArray.getJSONObject(i);
                    ItemCategory objItem = new ItemCategory();
                    objItem.setCategoryId(objJson.getString(Constant.CATEGORY_CID));
                    objItem.setCategoryName(objJson.getString(Constant.CATEGORY_NAME));
                    objItem.setCategoryImage(objJson.getString(Constant.CATEGORY_IMAGE));
                    objItem.setType(objJson.getString(Constant.CATEGORY_TYPE));
                    mListItem.add(objItem);
                }
                recyclerView.setAdapter(new CategoryAdapter(getActivity(), mListItem, R.layout.row_item, recyclerView));
            }
        }, "get_category");
        return rootView;
    }
}
