package Control.actions;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class for incrementing count attribute values in XML documents
 */
public final class CountAttributeUpdater 
{
    /**
     * Only the first 93 elements with this tag are checked. The first whose trimmed text matches
     * ignoring case has its count raised by one in place; for example, count="4" becomes "5".
     */
    public static void incrementCount(Document doc, String tagName, String searchText) 
    {
			NodeList nodeList = doc.getElementsByTagName(tagName);
			
			for (int loop = 0; loop < 93 && loop < nodeList.getLength(); loop++) 
			{
				Node node = nodeList.item(loop);
					
				String temp = node.getFirstChild().getNodeValue().trim();
				
				if(temp.equalsIgnoreCase(searchText.trim())) 
				{
					// 1. get the old attribute
					int oldCount = Integer.parseInt(node.getAttributes().getNamedItem("count").getNodeValue());
						
					// 2. increment 1
					int newCount = oldCount + 1;
					
						
					// 3. set the new attribute and store it
						
					node.getAttributes().getNamedItem("count").setNodeValue(Integer.toString(newCount));
										
					break;
					
				}
				
			}
	
    }
    
}
