/*
 * Holds one tree node: its NodeData, an ordered child list and a parent link. Tree sets both
 * directions of each link, and the delete methods clear data and links recursively.
 */
package edu.calmetor.wiseKB.wiseKBSent;

import java.io.Serializable;
import java.util.ArrayList;

public class WordNode implements Serializable{

	private NodeData nData;
	private ArrayList<WordNode> childs = new ArrayList<WordNode>();
	private WordNode parent;
	
	public WordNode()
	{
		
	}
	
	public WordNode(NodeData nData)
	{
		this.nData = nData;
	}
	
	public void setData(NodeData nData)
	{
		this.nData = nData;
	}
	
	public NodeData getData()
	{
		return this.nData;
	}
	
	/**
	 * A null argument clears the child list; otherwise the child is appended, duplicates included.
	 */
	public void setChilds(WordNode child)
	{
		if(child==null) {
			childs.clear();
		} else {
			childs.add(child);
		}
		
	}
	
	public void removeChild(int idx)
	{
		childs.remove(idx);
	}
	
	public ArrayList<WordNode> getChilds()
	{
		return this.childs;
	}
	
	public void setParent(WordNode parent)
	{
		this.parent = parent;
	}
	
	public WordNode getParent()
	{
		return this.parent;
	}
	
	/**
	 * Clears each descendant first, then this node's data, parent and children; nodes above are
	 * untouched.
	 */
	public void deleteChilds()
	{
		if(childs==null)
			return;
		
		for(int i=0;i<childs.size();i++)
		{
			childs.get(i).deleteChilds();
		}
		
		this.nData = null;
		this.parent =  null;
		
		childs.clear();	
		
	}	
	
	/**
	 * A node without a parent returns at once, so the topmost ancestor is never cleared; every
	 * other ancestor is cleared, and then this node.
	 */
	public void deleteParent()
	{
		if(parent==null)
			return;
		
		parent.deleteParent();
		
		this.nData = null;
		this.parent =  null;
		
		childs.clear();	
		
	}	
	
	
}
