// Stand-in for the Qiyu customer-service SDK (com.qiyukf, not served by the registry): the chat
// page's look; only the avatars the app hands over (staff on the left, visitor on the right).
package com.qiyukf.unicorn.api;

public class UICustomization {

    public String leftAvatar;
    public String rightAvatar;
}
