/*
 * Click handler that tags the click source on the owning video view's b_3 object, then picks one
 * of two video view actions by template mode.
 */
package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a;

final class MBridgeVideoView$12$1 extends a {
   /**
    * The enclosing listener, whose this$0 gives access to the video view.
    */
   final MBridgeVideoView$12 outer;

   MBridgeVideoView$12$1(MBridgeVideoView$12 outerListener) {
      this.outer = outerListener;
   }

   @Override
   protected final void onNoDoubleClick(View view) {
      // Text views report click source 1, everything else source 2
      if(view instanceof TextView) {
         this.outer.this$0.b_3.setTriggerClickSource(1);
      } else {
         this.outer.this$0.b_3.setTriggerClickSource(2);
      }

      // A null mode skips f() and falls to the "video_play_click" path, as does any mode other
      // than 902.
      if(this.outer.this$0.b_3.getRewardTemplateMode() != null && this.outer.this$0.b_3.getRewardTemplateMode().f() == 902) {
         MBridgeVideoView.access$52300(this.outer.this$0);
      } else {
         MBridgeVideoView.access$52400(this.outer.this$0, "video_play_click");
      }
   }
}
