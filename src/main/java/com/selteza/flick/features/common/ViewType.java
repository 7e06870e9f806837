package com.selteza.flick.features.common;

@kotlin.Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\b\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0011\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Lcom/selteza/flick/features/common/ViewType;", "", "", "getViewType", "()I", "getData", "()Ljava/lang/Object;", "app_release"}, mv = {1, 4, 0})
public interface ViewType {
   Object getData();

   int getViewType();

   // Holds the default body of getData.
   public final class DefaultImpls {
      public static Object getData(ViewType viewType) {
         return null;
      }
   }
}
