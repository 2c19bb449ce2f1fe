/*
 * Lists categories as focusable grid cells and opens the chosen one when its cell is clicked. Each
 * bound cell loads the category image with Picasso, reports focus changes to the TVGridView, and
 * registers a click handler. Categories whose name contains "$" first ask for a PIN in a dialog,
 * and the category opens only if the entry matches Constant.pin. A category opens either in
 * CategoryItemActivity or, when its type is "Ludio", through doSendDataToLudio, which passes an
 * encoded request to another app's activity.
 */
package com.welrira.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welrira.item.ItemCategory;
import com.welrira.live.CategoryItemActivity;
import com.welrira.live.R;
import com.welrira.util.API;
import com.welrira.util.Constant;
import com.squareup.picasso.Picasso;

import info.awesomedevelopment.tvgrid.library.TVGridView;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemRowHolder> {

    private ArrayList<ItemCategory> dataList;
    private Context mContext;
    private int rowLayout;
    /**
     * Used only to pass each cell's focus state to the grid so it can draw the selection.
     */
    private TVGridView mRecyclerView;


    public CategoryAdapter(Context context, ArrayList<ItemCategory> dataList, int rowLayout, TVGridView mRecyclerView) {
        this.dataList = dataList;
        this.mContext = context;
        this.rowLayout = rowLayout;
        this.mRecyclerView = mRecyclerView;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // as well would add it twice.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(rowLayout, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {
        // Declared final so the click and dialog handlers below can capture this category.
        final ItemCategory singleItem = dataList.get(i);
        holder.text.setText(singleItem.getCategoryName());

        Picasso.get().load(singleItem.getCategoryImage()).placeholder(R.drawable.placeholder).into(holder.image);

        // Cells must be focusable so D-pad navigation can reach them; selectView gets both gaining
        // (true) and losing (false) focus.
        holder.itemView.setFocusable(true);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                mRecyclerView.selectView(view, b);
            }
        });

        holder.lyt_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Any name containing "$" takes the PIN path, e.g. "Sports $" prompts while "News"
                // opens straight away.
                if (singleItem.getCategoryName().toLowerCase().contains("$"))
                {
                    // A fresh EditText per click holds the entry that the Done handler reads when
                    // pressed.
                    final EditText taskEditText = new EditText(mContext);
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle("Access Denied!")
                            .setMessage("Enter pin to access this section is for paid subscription")
                            .setView(taskEditText)
                            .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String pin=taskEditText.getText().toString();
                                    // Exact, case-sensitive comparison; if Constant.pin is null,
                                    // equals returns false and every entry is rejected.
                                    if (pin.equals(Constant.pin))
                                    {
                                        Toast.makeText(mContext, "good pin", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(mContext, CategoryItemActivity.class);
                                        intent.putExtra("Id", singleItem.getCategoryId());
                                        intent.putExtra("name", singleItem.getCategoryName());
                                        // getType() must not be null. The intent above is started
                                        // only for non-"Ludio" types; "Ludio" categories go to
                                        // doSendDataToLudio instead.
                                        if (!singleItem.getType().equals("Ludio")){
                                            mContext.startActivity(intent);
                                        }else {
                                            doSendDataToLudio(singleItem);
                                        }
                                    }else {
                                        Toast.makeText(mContext, "Bad pin!!Please check https://www.pinportal.example/active-code", Toast.LENGTH_LONG).show();

                                    }
                                }
                            })
                            .setNegativeButton("Cancel", null)
                            .create();
                    dialog.show();

                }else {

                    // Same open logic as the PIN branch, but with no prompt.
                    Intent intent = new Intent(mContext, CategoryItemActivity.class);
                    intent.putExtra("Id", singleItem.getCategoryId());
                    intent.putExtra("name", singleItem.getCategoryName());
                    if (!singleItem.getType().equals("Ludio")){
                        mContext.startActivity(intent);
                    }else {
                        doSendDataToLudio(singleItem);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty grid instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Clicks go to lyt_parent (rootLayout), while focus is tracked on itemView itself.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        LinearLayout lyt_parent;
        TextView text;
        ImageView image;

        ItemRowHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            lyt_parent = itemView.findViewById(R.id.rootLayout);
        }
    }

    // Ludio Player

    private void doSendDataToLudio(ItemCategory singleItem) {

        // Gson turns a new API object into a JSON tree; the cast works because an object instance
        // serializes to a JSON object. The two properties below are added to the fields API
        // already carries.
        API api = new API();

        Gson gson = new Gson();
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(api);
        jsonObject.addProperty("method_name", "get_channels_by_cat_id");
        jsonObject.addProperty("cat_id", singleItem.getCategoryId());


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.mrziptv.ludioplayer");
        // The whole JSON text is passed through API.toBase64 under "data", with the endpoint sent
        // separately under "url".
        intent.putExtra("data", API.toBase64(jsonObject.toString()));
        intent.putExtra("url", Constant.API_URL);
        // NEW_TASK lets the start succeed even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println(jsonObject.toString());
        System.out.println(Constant.API_URL);
        // An explicit component selects the receiving activity by class name instead of letting
        // the system resolve it from the package alone.
        intent.setComponent(new ComponentName("com.mrziptv.ludioplayer", "com.mrziptv.ludioplayer.ui.IPTVPack.ReciveingActivity"));

        // If that package or activity is not installed, the start throws and the user sees the
        // invalid-link toast instead.
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, mContext.getString(R.string.invalid_link), Toast.LENGTH_SHORT).show();
        }
    }
}
