/*
 * Click handler that opens the shared container's menu from the main page and closes it from the
 * menu page, choosing the direction from the container's current state.
 */
package cn.weldabex.ui.main;

import android.view.View;
import android.view.View.OnClickListener;

class ContainerToggleListener implements OnClickListener{

	final ContainerLayout container;
	
	ContainerToggleListener(ContainerLayout container){
		this.container = container;
	}
	
	@Override
	public void onClick(View v){
		// Any other state is ignored.
		if(container.state == MainPageType.MAIN){
			container.openMenu();
		}else if(container.state == MainPageType.MENU){
			container.closeMenu();
		}
	}
}
