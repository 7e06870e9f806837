package com.selteza.flick.features.common;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

@kotlin.Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001f\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0007\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\bH&\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r", d2 = {"Lcom/selteza/flick/features/common/DelegateAdapter;", "", "Landroid/view/ViewGroup;", "parent", "Landroidx/recyclerview/widget/RecyclerView$u;", "onCreateViewHolder", "(Landroid/view/ViewGroup;)Landroidx/recyclerview/widget/RecyclerView$u;", "holder", "Lcom/selteza/flick/features/common/ViewType;", "item", "Lkotlin/v;", "onBindViewHolder", "(Landroidx/recyclerview/widget/RecyclerView$u;Lcom/selteza/flick/features/common/ViewType;)V", "app_release"}, mv = {1, 4, 0})
public interface DelegateAdapter {
   void onBindViewHolder(RecyclerView.ViewHolder viewholder, ViewType item);

   RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);
}
