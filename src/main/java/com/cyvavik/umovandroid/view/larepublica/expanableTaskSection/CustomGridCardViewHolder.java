/*
 * Caches, once in the constructor, the child views of a row that carries two task card slots side
 * by side, so a binder can fill both slots without searching the view tree again on each bind.
 * Fields ending in 1 belong to the first slot and fields ending in 2 to the second. Each slot has
 * a root view, an image, a progress bar and four detail positions, and each position is offered
 * both as a TextView and as a WebView.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;

/**
 * All fields are public and non-final, so binding code reads them directly and may also replace
 * them.
 */
public class CustomGridCardViewHolder extends RecyclerView.ViewHolder {


    public View rootView1;
    public ImageView imgItem1;
    /**
     * First to Fourth name the four detail positions; the WebView fields on the next line mirror
     * them one to one, giving each position a plain-text form and a web-rendered form.
     */
    public TextView taskSectionFirstDetail1AsTextView, taskSectionSecondDetail1AsTextView, taskSectionThirthDetail1AsTextView, taskSectionFourthDetail1AsTextView;
    public WebView taskSectionFirstDetail1AsWebView, taskSectionSecondDetail1AsWebView, taskSectionThirthDetail1AsWebView, taskSectionFourthDetail1AsWebView;
    public ProgressBar progressBar1;
    public View rootView2;
    public ImageView imgItem2;
    public TextView taskSectionFirstDetail2AsTextView, taskSectionSecondDetail2AsTextView, taskSectionThirthDetail2AsTextView, taskSectionFourthDetail2AsTextView;
    public WebView taskSectionFirstDetail2AsWebView, taskSectionSecondDetail2AsWebView, taskSectionThirthDetail2AsWebView, taskSectionFourthDetail2AsWebView;
    public ProgressBar progressBar2;

    /**
     * findViewById returns null for an id that the inflated layout does not contain, so a field
     * stays null when its view is absent and callers must allow for that.
     */
    public CustomGridCardViewHolder(View itemView) {
        super(itemView);
        rootView1 = itemView.findViewById(R.id.taskSection1AsGrid50);
        imgItem1 = itemView.findViewById(R.id.taskSegCardImageView1);
        taskSectionFirstDetail1AsTextView = itemView.findViewById(R.id.taskSectionFirstDetail1AsTextView);
        taskSectionSecondDetail1AsTextView = itemView.findViewById(R.id.taskSectionSecondDetail1AsTextView);
        taskSectionThirthDetail1AsTextView = itemView.findViewById(R.id.taskSectionThirthDetail1AsTextView);
        taskSectionFourthDetail1AsTextView = itemView.findViewById(R.id.taskSectionFourthDetail1AsTextView);

        taskSectionFirstDetail1AsWebView = itemView.findViewById(R.id.taskSectionFirstDetail1AsWebView);
        taskSectionSecondDetail1AsWebView = itemView.findViewById(R.id.taskSectionSecondDetail1AsWebView);
        taskSectionThirthDetail1AsWebView = itemView.findViewById(R.id.taskSectionThirthDetail1AsWebView);
        taskSectionFourthDetail1AsWebView = itemView.findViewById(R.id.taskSectionFourthDetail1AsWebView);
        progressBar1 = itemView.findViewById(R.id.progressBar1);

        // The second slot repeats the first slot's lookups, using ids ending in 2 instead of 1.
        rootView2 = itemView.findViewById(R.id.taskSection2AsGrid50);
        imgItem2 = itemView.findViewById(R.id.taskSegCardImageView2);
        taskSectionFirstDetail2AsTextView = itemView.findViewById(R.id.taskSectionFirstDetail2AsTextView);
        taskSectionSecondDetail2AsTextView = itemView.findViewById(R.id.taskSectionSecondDetail2AsTextView);
        taskSectionThirthDetail2AsTextView = itemView.findViewById(R.id.taskSectionThirthDetail2AsTextView);
        taskSectionFourthDetail2AsTextView = itemView.findViewById(R.id.taskSectionFourthDetail2AsTextView);

        taskSectionFirstDetail2AsWebView = itemView.findViewById(R.id.taskSectionFirstDetail2AsWebView);
        taskSectionSecondDetail2AsWebView = itemView.findViewById(R.id.taskSectionSecondDetail2AsWebView);
        taskSectionThirthDetail2AsWebView = itemView.findViewById(R.id.taskSectionThirthDetail2AsWebView);
        taskSectionFourthDetail2AsWebView = itemView.findViewById(R.id.taskSectionFourthDetail2AsWebView);
        progressBar2 = itemView.findViewById(R.id.progressBar2);

    }

}
