/*
 * Update loop: every sleepSpan-th pass adds one petal, then under the list lock each petal near
 * the bottom fades, every petal moves, and any that left the screen is dropped; each pass sleeps
 * sleepSpan ms.
 */
package com.pelneria.mobile.commons.view.petal;

import android.content.res.Resources;

import java.util.ArrayList;

public class PetalThread extends Thread {
	PetalView pv;//引用PetalView的引用
	boolean flag;//线程工作标志位
	Resources res;
	public int sleepSpan=20;
	public boolean flag_slow=false;
	public PetalThread(PetalView pv, Resources res){//构造器
		this.pv=pv;
		this.flag=true;
		this.res = res;
	}

	public void run(){
		int count=0;//计数器
		while(flag){//标志位为真时循环运行
			// With sleepSpan 20 a petal is added every 20 passes of at least 20 ms, about one per
			// 400 ms; while flag_slow is set each spawn raises sleepSpan by one until it reaches
			// 20.
			if(count++%sleepSpan==0){
				pv.ps.add(1,res);
				//如果处于减速状态
				if(flag_slow)
				{
					sleepSpan=sleepSpan+1;
					if(sleepSpan>=20)
					{
						flag_slow=false;
					}
				}
				count=count>=10000?0:count;//达到10000则归0
			}
			//遍历花瓣集合中的成员
			ArrayList<Petal> petalSet = pv.ps.petalSet;
			synchronized (petalSet) {
				for(int i=0;i<petalSet.size();i++)
				{
					Petal petal = petalSet.get(i);
				
					// Fading starts within 150 density-scaled pixels of the bottom, e.g. y >= 1300
					// when screenHeight is 1600 at density 2.
					if(pv.screenHeight-petal.y<=pv.screenDensity*150)
					{
						petal.setAlpha();
					}
					petal.action();	
					if(petal.x<-petal.width||petal.x>pv.screenWidth+petal.width||petal.y>pv.screenHeight+petal.height)
					{
						//撤离界面，回收图片
						petal.image.recycle();
						petal.image = null;
						// Removal runs under the lock doDraw also takes, so a recycled bitmap is
						// never drawn; i-- keeps the element that shifts into slot i from being
						// skipped.
						petalSet.remove(i--);
					}
				}
			}
			try{
				Thread.sleep(sleepSpan);
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
		}
	}
}
