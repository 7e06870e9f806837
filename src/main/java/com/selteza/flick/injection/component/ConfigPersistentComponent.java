package com.selteza.flick.injection.component;

import com.selteza.flick.di.factory.ActivityModule;
import com.selteza.flick.di.factory.ChatModule;
import com.selteza.flick.di.factory.FragmentModule;

import kotlin.Metadata;

@Metadata(
  d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bg\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0017\u0010\n\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001f\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\b\u001a\u00020\u00072\u0006\u0010\r\u001a\u00020\fH&\u00a2\u0006\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0011",
  d2 = {"Lcom/selteza/flick/injection/component/ConfigPersistentComponent;", "", "Lcom/selteza/flick/d/a/a;", "activityModule", "Lcom/selteza/flick/injection/component/ActivityComponent;", "activityComponent", "(Lcom/selteza/flick/d/a/a;)Lcom/selteza/flick/injection/component/ActivityComponent;", "Lcom/selteza/flick/d/a/w;", "fragmentModule", "Lcom/selteza/flick/injection/component/FragmentComponent;", "fragmentComponent", "(Lcom/selteza/flick/d/a/w;)Lcom/selteza/flick/injection/component/FragmentComponent;", "Lcom/selteza/flick/d/a/j;", "chatModule", "Lcom/selteza/flick/injection/component/ChatFragmentComponent;", "chatFragmentComponent", "(Lcom/selteza/flick/d/a/w;Lcom/selteza/flick/d/a/j;)Lcom/selteza/flick/injection/component/ChatFragmentComponent;", "app_release"},
  mv = {1, 4, 0}
)
public abstract interface ConfigPersistentComponent
{
  public abstract ActivityComponent activityComponent(ActivityModule activityModule);
  
  public abstract ChatFragmentComponent chatFragmentComponent(FragmentModule fragmentModule, ChatModule chatModule);
  
  public abstract FragmentComponent fragmentComponent(FragmentModule fragmentModule);
}
