/*
 * RecyclerView adapter that lists CustomFee entries by period, underlined so they read as links,
 * and on tap asks for confirmation in a dialog. Confirming builds an https file URL from the host
 * stored under "burl" (read through SPUrl) and the entry's component key, and starts an
 * ACTION_VIEW intent with it, so whichever app handles the link opens the file. Declining only
 * closes the dialog. The Context given to the constructor is used for inflation, for the dialog
 * and to start the intent.
 */
package com.db.nascorp.anandaacademy.AdaptorClasses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.db.nascorp.anandaacademy.BaseClasses.SPUrl;
import com.db.nascorp.anandaacademy.R;

import java.util.ArrayList;

public class CustomListAdapter extends RecyclerView.Adapter<CustomListAdapter.ProductViewHolder> {

    private Context mCtx;
    private  ArrayList<CustomFee> productList;

    public CustomListAdapter(Context mCtx, ArrayList<CustomFee> productList) {
        this.mCtx = mCtx;
        this.productList = productList;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        // Inflating with a null parent drops the root's layout params from the XML, so
        // RecyclerView applies its default ones.
        View view = inflater.inflate(R.layout.list_resultb, null);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final CustomFee product = productList.get(position);
        holder.textViewTitle.setText(product.getPeriod());
        // OR-ing in UNDERLINE_TEXT_FLAG keeps any paint flags already set, and repeating it on a
        // recycled holder changes nothing.
        holder.textViewTitle.setPaintFlags(holder.textViewTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A new listener is set on each bind and captures this position's product, so a recycled
        // holder opens the dialog for the item it now shows.
        holder.Rl_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewsDialog(product.getComponent());
            }
        });


    }

    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Looks up the title and the clickable container once per created view, so binding does not
     * repeat findViewById.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        RelativeLayout Rl_Main;
        public ProductViewHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.tvName);
            this.Rl_Main=itemView.findViewById(R.id.Rl_Main);

        }
    }
    /**
     * key is final so the button listener below can capture it.
     */
    private void ViewsDialog(final String key) {
        final Dialog dialog=new Dialog(mCtx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: back presses and taps outside do not close it, only the two buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String	fileUrl="https://"+ SPUrl.getValue(mCtx,"burl")+"/file?key="+key;

                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl));
                // No FLAG_ACTIVITY_NEW_TASK is added, so starting the intent depends on mCtx being
                // an Activity context.
                mCtx.startActivity(launchBrowser);


            }
        });
        dialog.show();

    }
}
