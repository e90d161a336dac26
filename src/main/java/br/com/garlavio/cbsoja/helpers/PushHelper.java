/*
 * Keeps a process-wide static queue of PushEntity items: SavePush appends, NextPush takes from the
 * front and gives null when empty, RemovePush drops every entry with a given notificationId, and
 * ClearPushs empties it.
 */
package br.com.garlavio.cbsoja.helpers;

import br.com.garlavio.cbsoja.entity.PushEntity;

import java.util.ArrayList;
import java.util.List;

public class PushHelper {
	/**
	 * Public and reassignable, so each method first guards against null.
	 */
	public static List<PushEntity> pushes = new ArrayList<PushEntity>();
	
	public static PushEntity NextPush()
	{
		PushEntity result = null;
		
		if (pushes != null && pushes.size() > 0)
		{
			result = pushes.remove(0);
		}
		
		return result;
	}
	
	public static void RemovePush(int notificationId)
	{
		if (pushes != null && pushes.size() > 0)
		{
			for (int i = 0; i < pushes.size(); i++)
				if (pushes.get(i).notificationId == notificationId)
				{
					pushes.remove(i);
					// stay on this index, the next element moved into it
					i--;
				}
		}
	}
	
	public static void SavePush(PushEntity push)
	{
		if (pushes == null) pushes = new ArrayList<PushEntity>();
		pushes.add(push);
	}
	
	public static void ClearPushs()
	{
		if (pushes == null) pushes = new ArrayList<PushEntity>();
		else pushes.clear();
	}
}
