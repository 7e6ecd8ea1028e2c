/*
 * Reads an XML file from the app's assets through the given Context and turns it into the drawer's
 * menu groups. Each "menu" element becomes a MenuMasterBean, which holds one MenuItemsBean for
 * each "menuitems" element inside it. Each item's title, image and linkto come from its first
 * three "property" children. The constructor only stores the asset path and context; parse()
 * opens, parses and converts the file in one pass and returns the list.
 */
package org.ixlatec.seafoodwatch.xmlparsers;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ixlatec.seafoodwatch.data.model.MenuItemsBean;
import org.ixlatec.seafoodwatch.data.model.MenuMasterBean;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**Parsing of Drawer Menu XML
 */
public class MenuDrawerXmlParser {
    /**
     * Stays null until parse() reaches the point where it creates the list, and parse() returns
     * this field, so an exception before that point makes parse() return null.
     */
    private ArrayList<MenuMasterBean> menuMastersList = null;
    String filePath;
    Context mContext;

    /**
     * fileName is a path relative to the assets folder; it is not opened until parse() runs.
     */
    public MenuDrawerXmlParser(String fileName,
            Context context) {
        this.filePath = fileName;
        mContext = context;
    }

    public ArrayList<MenuMasterBean> parse() {
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputStream inputStream = mContext.getAssets().open(filePath);
            if (inputStream != null) {
                Document doc = db.parse(inputStream);
                Element docEle = doc.getDocumentElement();

                // Get the total master list
                NodeList menuList = docEle.getElementsByTagName("menu");

                menuMastersList = new ArrayList<MenuMasterBean>();

                // getElementsByTagName matches "menu" at any depth below the root, not only direct
                // children.
                if (menuList != null && menuList.getLength() > 0) {
                    // Group menu List
                    for (int i = 0; i < menuList.getLength(); i++) {
                        Node node = menuList.item(i);
                        // getElementsByTagName returns only element nodes, so this cast holds.
                        Element e = (Element) node;

                        // Get menu items under each menu group
                        NodeList menuItemsList = e
                                .getElementsByTagName("menuitems");

                        ArrayList<MenuItemsBean> menuItemsBeanList = new ArrayList<MenuItemsBean>();
                        MenuMasterBean menuMasterBean = new MenuMasterBean();

                        // Get each menu item properties
                        for (int j = 0; j < menuItemsList.getLength(); j++) {
                            MenuItemsBean menuItemsBean = new MenuItemsBean();

                            Node menuProprities = menuItemsList.item(j);
                            Element proprityElements = (Element) menuProprities;
                            NodeList proprityList = proprityElements
                                    .getElementsByTagName("property");

                            // Properties are matched by position: item 0 must be named title, item
                            // 1 image and item 2 linkto. A property out of that order leaves its
                            // field unset. With fewer than three properties, item(n) returns null
                            // and the call throws, so parsing ends there. The value is the
                            // property's first child node, its text.
                            if (proprityList.item(0).getAttributes()
                                    .getNamedItem("name").getNodeValue()
                                    .equals("title"))
                                menuItemsBean.setTitle(proprityList.item(0)
                                        .getChildNodes().item(0).getNodeValue());

                            if (proprityList.item(1).getAttributes()
                                    .getNamedItem("name").getNodeValue()
                                    .equals("image"))
                                menuItemsBean.setImage(proprityList.item(1)
                                        .getChildNodes().item(0).getNodeValue());

                            if (proprityList.item(2).getAttributes()
                                    .getNamedItem("name").getNodeValue()
                                    .equals("linkto"))
                                menuItemsBean.setLinkto(proprityList.item(2)
                                        .getChildNodes().item(0).getNodeValue());

                            // The item is added even when none of its three fields were set.
                            menuItemsBeanList.add(menuItemsBean);
                        }
                        menuMasterBean.setMenuList(menuItemsBeanList);
                        menuMastersList.add(menuMasterBean);
                    }

                } else {

                    System.exit(1);
                }
            }

        } catch (Exception e) {

        }

        return menuMastersList;
    }

}
