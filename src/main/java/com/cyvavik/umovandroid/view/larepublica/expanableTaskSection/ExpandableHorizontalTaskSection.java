package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.CardObject;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all tasks of a section as a single content item: one horizontal row of cards, built once
 * in the constructor and reattached on every bind.
 */
public class ExpandableHorizontalTaskSection extends ExpandableTaskSection {


    private final List<CardObject> cardsObjects = new ArrayList<>();
    private final TaskViewType viewTaskType;
    /**
     * Cards per screen width: 3 for CARD_33, 2 for CARD_50 and 1 for any other type.
     */
    private final int widthDivision;

    public ExpandableHorizontalTaskSection(String sectionTagIdentifier, Activity activity, ActivityType activityType, final String groupDescription, final List<Task> tasks, final TaskViewType viewTaskType, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter, boolean showHeaderDataLocationAndTask,
                final String taskExhibitionField1, final String taskExhibitionField2, final String taskExhibitionField3, final String taskExhibitionField4) {
        super(sectionTagIdentifier, activity, R.layout.fragment_task_section_header, R.layout.horizontal_scroll_view, groupDescription, sectionedRecyclerViewAdapter);
        // Tasks must be set before loadViews, which reads them both for the card width and to
        // build one card per task.
        setTasks(tasks);
        this.viewTaskType = viewTaskType;

        // TODO analisar o motivo de ser necessario dividir a largura de forma diferente,
        //   quando mais de uma tarefa estiver visivel na tela?
        if (this.viewTaskType == TaskViewType.CARD_33)
            widthDivision = 3;
        else if (this.viewTaskType == TaskViewType.CARD_50)
            widthDivision = 2;
        else
            widthDivision = 1;

        this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
        this.taskExhibitionField1 = taskExhibitionField1;
        this.taskExhibitionField2 = taskExhibitionField2;
        this.taskExhibitionField3 = taskExhibitionField3;
        this.taskExhibitionField4 = taskExhibitionField4;

        this.setActivityType(activityType);

        // Kept last, because loadViews reads the tasks, view type and width division set above.
        loadViews();

    }

    /**
     * Card width in pixels. For a 1080 pixel display with CARD_33, more than 3 tasks gives (1080 -
     * 70) / 3 = 336, otherwise (1080 - 30) / 3 = 350. Integer division drops the remainder. The
     * default case keeps the 30 pixel margin only for exactly one task, so an empty list also uses
     * 70.
     */
    private int getCardWidthByTaskListSize(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int displayWidth  = displayMetrics.widthPixels;
        switch (viewTaskType) {
            case CARD_33:
                // Com mais de 3 tarefas, diminui-se 70 pixels; caso contrario, 30 pixels.
                return (getTasks().size() > 3) ? (displayWidth - 70) / widthDivision : (displayWidth - 30)/ widthDivision;
            case CARD_50:
                // Com mais de 2 tarefas, diminui-se 70 pixels; caso contrario, 30 pixels.
                return (getTasks().size() > 2) ? (displayWidth - 70) / widthDivision : (displayWidth - 30)/ widthDivision;
            default:
                //  Tasks quantity: 1 == (displayWidth - 30)/widthDivision  != 1 == (displayWidth-70)/widthDivision;
                return (getTasks().size() == 1) ? (displayWidth - 30)/widthDivision : (displayWidth-70) / widthDivision ;
        }
    }

    /**
     * Inflates one card per task, in task order, and stores it in cardsObjects.
     * onBindItemViewHolder only reattaches these cards, so they are never inflated again for this
     * section.
     */
    private void loadViews(){
        int cardWidth = getCardWidthByTaskListSize();
        for (final Task task : getTasks()) {

            CardObject cardObjToBeSet = new CardObject();

            CardView cardView;
            if (viewTaskType == TaskViewType.CARD_100)
                cardView = (CardView) activity.getLayoutInflater().inflate(R.layout.fragment_task_section_item_card100, null);
            else  // CARD_33 || CARD_50
                 cardView = (CardView) activity.getLayoutInflater().inflate(R.layout.fragment_task_section_item_card55_and33, null);

                // The card was inflated without a parent, so its root layout parameters from the
                // XML are dropped. Width and height are set here instead.
                cardView.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, FrameLayout.LayoutParams.MATCH_PARENT));

                // Configuro as "text views" utilizadas para exibicao de um campo a campos de informacoes da tarefa.
                final TextView taskSectionFirstDetail1AsTextView = cardView.findViewById(2131363253);
                final TextView taskSectionSecondDetail1AsTextView = cardView.findViewById(2131363268);
                final TextView taskSectionThirthDetail1AsTextView = cardView.findViewById(2131363274);
                final TextView taskSectionFourthDetail1AsTextView = cardView.findViewById(2131363259);

                // Configuro as "webviews" utilizadas para exibicao de um campo a campos de informacoes da tarefa.
                final WebView taskSectionFirstDetail1AsWebView = cardView.findViewById(2131363258);
                final WebView taskSectionSecondDetail1AsWebView = cardView.findViewById(2131363273);
                final WebView taskSectionThirthDetail1AsWebView = cardView.findViewById(2131363279);
                final WebView taskSectionFourthDetail1AsWebView = cardView.findViewById(2131363264);

                // Mapeando eventos de click para umov-web-views.
                setClickListenerOnUMovWebView(task, taskSectionFirstDetail1AsWebView);
                setClickListenerOnUMovWebView(task, taskSectionSecondDetail1AsWebView);
                setClickListenerOnUMovWebView(task, taskSectionThirthDetail1AsWebView);
                setClickListenerOnUMovWebView(task, taskSectionFourthDetail1AsWebView);

                // Instanciando os views de urls de imagens.
                final ImageView imgItem1 = cardView.findViewById(R.id.taskSegCardImageView);
                final ImageView taskStatusImgIcon1 = cardView.findViewById(R.id.taskStatusImgIcon);
                final ProgressBar progressBar1 = cardView.findViewById(R.id.progressBar);
                ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(progressBar1);

                // Preenche a imagem de tipo de tarefa.
                getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(),task.getUrlIconDownload(),imgItem1,false, imageLoaderListener, 0, imageViewDimensionAsGrid, imageViewDimensionAsGrid,
                        PicassoService.createPicassoCallback(progressBar1));

                // Setando o 'Status' da tarefa, no tipo somente 'Imagem'.
                setTaskStatus(task, taskStatusImgIcon1);

                setValuesToDetails(task, taskSectionFirstDetail1AsTextView, taskSectionSecondDetail1AsTextView, taskSectionThirthDetail1AsTextView, taskSectionFourthDetail1AsTextView,
                        taskSectionFirstDetail1AsWebView,taskSectionSecondDetail1AsWebView, taskSectionThirthDetail1AsWebView, taskSectionFourthDetail1AsWebView);

                // Tapping the card selects its task with the same arguments as tapping one of its
                // detail web views.
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedTask(task,0, false);
                    }
                });

                // TODO verificar se o uso correto é o "minimumWidth";
                cardView.setMinimumWidth(100);

                cardObjToBeSet.setCardView(cardView);
                cardObjToBeSet.setImageView(imgItem1);
                cardObjToBeSet.setTextView1(taskSectionFirstDetail1AsTextView);
                cardObjToBeSet.setTextView2(taskSectionSecondDetail1AsTextView);
                cardObjToBeSet.setTextView3(taskSectionThirthDetail1AsTextView);
                cardObjToBeSet.setTextView4(taskSectionFourthDetail1AsTextView);
                // Appended in task order, which is the order the cards appear in the row.
                cardsObjects.add(cardObjToBeSet);

                showOptionsMenuFromMapDataLocationTaskAndAnaliticalQuery(cardView, task);

        }

    }

    /**
     * Web views absent from the card layout come back null from findViewById and are skipped.
     */
    private void setClickListenerOnUMovWebView(final Task task, WebView webView) {
        if (webView != null) {
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTask(task,0, false);
                }
            });
        }
    }

    /**
     * Side effect: overwrites expanded with the global value whenever the menu has adjusted
     * expansion. Returns 1 when expanded, because the whole row is one item, and 0 when collapsed.
     */
    @Override
    public int getContentItemsTotal() {
        // Quando ajustado pelo menu, o estado de expansao global prevalece sobre o da sessao.
        this.expanded =  ExpandOrCollapseAllTasksModel.Companion.getAdjustExpandOrCollapseByMenu() ?
                ExpandOrCollapseAllTasksModel.Companion.getExpanded() : expanded;
        // Caso a sessao esteja expandida retorna-se um, pois sera exibida a sessao com todas as tarefas pertencentes a ela,
        //   caso contrario, i.e., se a sessao estiver fechada retorna-se zero, pois nenhuma tarefa sera exibida.
        return expanded ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ExpandableHorizontalTaskCardViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // getItemViewHolder only ever creates this holder type, so the cast holds.
        final ExpandableHorizontalTaskCardViewHolder itemHolder = (ExpandableHorizontalTaskCardViewHolder) holder;

        // Limpo os elementos de layout atuais para certificar-me que serao exibidos apenas os novos elementos,
        // e no final de forma correta, sem duplicatas ou classificados de forma errada.
        itemHolder.elementsContainer.removeAllViews();

        // A view can have only one parent, so each card must be detached before it is added.
        // Clearing this container first covers the cards it already held.
        for (CardObject cardObject : cardsObjects){
            View cardView = cardObject.getCardView();
            if (cardView.getParent() instanceof ViewGroup)
                ((ViewGroup) cardView.getParent()).removeView(cardView);
            itemHolder.elementsContainer.addView(cardView);
        }

    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View v) {
        return new FooterViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(activity, view);
    }






}
