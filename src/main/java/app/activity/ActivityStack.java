/*
 * Keeps a process-wide stack of open BaseActivity instances and can unwind it back to the main
 * screen, finishing every activity popped on the way.
 */
package app.activity;

import com.lorlemex.rentalhouse.view.activity.BaseActivity;
import com.lorlemex.rentalhouse.view.activity.MainActivity;

import java.util.Stack;

public class ActivityStack {
  public Stack<BaseActivity> activities = new Stack<>();


  /**
   * 从栈顶依次关闭activity, 直到栈顶为MainActivity
   */
  public void finishAllExceptMain() {
      // The match is a substring test on class names. A MainActivity must be somewhere in the
      // stack; otherwise popping empties it and lastElement throws NoSuchElementException.
      while (!activities.lastElement().getClass().getName().contains(
              MainActivity.class.getName())) {
          activities.pop().finish();
      }
  }

    /**
     * 单例模式, 嵌套类对象
     */
    public static class Holder {
        public static final ActivityStack instance = new ActivityStack();
    }

}
