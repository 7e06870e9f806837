package com.selteza.flick.features.common;

import com.selteza.flick.data.model.entities.chat.Message;

@kotlin.Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/selteza/flick/features/common/OnLoadMoreListener;", "", "Lcom/selteza/flick/data/model/entities/chat/Message;", "oldestObject", "Lkotlin/v;", "onLoadMore", "(Lcom/selteza/flick/data/model/entities/chat/Message;)V", "app_release"}, mv = {1, 4, 0})
public interface OnLoadMoreListener {
   void onLoadMore(Message oldestObject);
}
