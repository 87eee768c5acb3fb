/*
 * Plain mutable data holders arranged as a three-level tree: LoginResponse carries an int status,
 * three free-form expand strings and a User, and User in turn refers to one Account and one
 * MemberInfo. No type here validates, converts or derives anything. Every setter stores its
 * argument reference as given and every getter hands it back, so callers share the same objects
 * with whoever filled them. Account and MemberInfo are non-static inner classes of User, so each
 * of their instances is bound to a User object, while User is a static nested class and can stand
 * alone. Unset String and object fields read as null and unset int fields read as 0.
 */
package com.evlevik.zdbproject.response;

/**
 * Outermost holder. It declares no toString, so printing it falls back to Object.toString (class
 * name plus hash code) and does not show the nested User text.
 */
public class LoginResponse
{
    /**
     * The three expand strings carry no rules in this class; each is null until its setter runs.
     */
    private String expand1;
    private String expand2;
    private String expand3;
    /**
     * Defaults to 0 when never set, so an explicit 0 and a missing value cannot be told apart from
     * this field alone. This status is separate from User.status and Account.status.
     */
    private int status;
    /**
     * Single User reference, null until setData is called; getData returns the same object, not a
     * copy.
     */
    private User data;
    
    public String getExpand1()
    {
        return expand1;
    }
    
    /**
     * Stores the argument as given, null included; the other expand setters behave the same way.
     */
    public void setExpand1(String expand1)
    {
        this.expand1 = expand1;
    }
    
    public String getExpand2()
    {
        return expand2;
    }
    
    public void setExpand2(String expand2)
    {
        this.expand2 = expand2;
    }
    
    public String getExpand3()
    {
        return expand3;
    }
    
    public void setExpand3(String expand3)
    {
        this.expand3 = expand3;
    }
    
    public int getStatus()
    {
        return status;
    }
    
    /**
     * Plain assignment with no range check, so negative or any other int is kept unchanged.
     */
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public User getData()
    {
        return data;
    }
    
    public void setData(User data)
    {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without a LoginResponse, e.g. new
     * LoginResponse.User(), and it holds no reference back to one.
     */
    public static class User
    {
        /**
         * Both child references start as null and stay null unless a setter assigns them. Because
         * Account and MemberInfo are inner classes, their instances are created through a User,
         * e.g. user.new Account().
         */
        private Account account;
        private MemberInfo member;
        /**
         * Because the field name already starts with "get", bean-style accessor naming yields
         * getGetGift and setGetGift rather than getGift.
         */
        private int getGift;
        private String phone;
        private String urlPrefix;
        private String accountId;
        /**
         * An int status, unlike Account.status and MemberInfo.status, which are Strings. The three
         * must be read and compared with their own types.
         */
        private int status;
        private int lastOs;
        private String pushImei;
        /**
         * The int id here differs in type from accountId and from the String id fields in Account
         * and MemberInfo, so matching any of them against this one needs a conversion, e.g. 42
         * becomes "42" through String.valueOf.
         */
        private int id;
        /**
         * Time values are kept as raw text with no parsing or format check here; addtime and
         * lasttime are copied in and returned exactly as set.
         */
        private String addtime;
        private String accountNumber;
        private String token;
        private String lasttime;
        private String name;
        private int bizStatus;
        /**
         * An int that reads 0 when unset, so 0 cannot tell "not set" apart from an explicit 0.
         */
        private int bindingRestaurantId;
        
        public Account getAccount()
        {
            return account;
        }
        
        public void setAccount(Account account)
        {
            this.account = account;
        }
        
        /**
         * Accessor named by prefixing "get" to the field name getGift (see the field note above).
         */
        public int getGetGift()
        {
            return getGift;
        }
        
        public void setGetGift(int getGift)
        {
            this.getGift = getGift;
        }
        
        public String getPhone()
        {
            return phone;
        }
        
        public void setPhone(String phone)
        {
            this.phone = phone;
        }
        
        /**
         * The urlPrefix getter and setter are separated by the member accessors; member order
         * inside a class has no effect on behavior.
         */
        public String getUrlPrefix()
        {
            return urlPrefix;
        }
        
        public MemberInfo getMember()
        {
            return member;
        }

        /**
         * Replaces the whole MemberInfo reference; passing null clears it, and the object passed
         * in is kept, not copied.
         */
        public void setMember(MemberInfo member)
        {
            this.member = member;
        }

        public void setUrlPrefix(String urlPrefix)
        {
            this.urlPrefix = urlPrefix;
        }
        
        public String getAccountId()
        {
            return accountId;
        }
        
        public void setAccountId(String accountId)
        {
            this.accountId = accountId;
        }
        
        public int getStatus()
        {
            return status;
        }
        
        public void setStatus(int status)
        {
            this.status = status;
        }
        
        public int getLastOs()
        {
            return lastOs;
        }
        
        public void setLastOs(int lastOs)
        {
            this.lastOs = lastOs;
        }
        
        public String getPushImei()
        {
            return pushImei;
        }
        
        public void setPushImei(String pushImei)
        {
            this.pushImei = pushImei;
        }
        
        public int getId()
        {
            return id;
        }
        
        public void setId(int id)
        {
            this.id = id;
        }
        
        public String getAddtime()
        {
            return addtime;
        }
        
        public void setAddtime(String addtime)
        {
            this.addtime = addtime;
        }
        
        public String getAccountNumber()
        {
            return accountNumber;
        }
        
        public void setAccountNumber(String accountNumber)
        {
            this.accountNumber = accountNumber;
        }
        
        public String getToken()
        {
            return token;
        }
        
        public void setToken(String token)
        {
            this.token = token;
        }
        
        public String getLasttime()
        {
            return lasttime;
        }
        
        public void setLasttime(String lasttime)
        {
            this.lasttime = lasttime;
        }
        
        public String getName()
        {
            return name;
        }
        
        public void setName(String name)
        {
            this.name = name;
        }
        
        public int getBizStatus()
        {
            return bizStatus;
        }
        
        public void setBizStatus(int bizStatus)
        {
            this.bizStatus = bizStatus;
        }
        
        public int getBindingRestaurantId()
        {
            return bindingRestaurantId;
        }
        
        public void setBindingRestaurantId(int bindingRestaurantId)
        {
            this.bindingRestaurantId = bindingRestaurantId;
        }

        /**
         * String concatenation turns each field into text through String.valueOf, so a null
         * account or member prints as "null" instead of throwing, and a set one is expanded
         * through its own toString.
         */
        @Override
        public String toString()
        {
            // Prints all seventeen fields in declaration order. Nested objects appear inline, so
            // the output holds the full Account and MemberInfo text inside the User brackets.
            return "User [account=" + account + ", member=" + member + ", getGift=" + getGift
                    + ", phone=" + phone + ", urlPrefix=" + urlPrefix + ", accountId=" + accountId
                    + ", status=" + status + ", lastOs=" + lastOs + ", pushImei=" + pushImei
                    + ", id=" + id + ", addtime=" + addtime + ", accountNumber=" + accountNumber
                    + ", token=" + token + ", lasttime=" + lasttime + ", name=" + name
                    + ", bizStatus=" + bizStatus + ", bindingRestaurantId=" + bindingRestaurantId
                    + "]";
        }

        /**
         * Non-static inner class: every instance keeps an implicit reference to the User that
         * created it, so it cannot be built with a bare new Account() from outside User.
         */
        public class Account
        {
            /**
             * All twenty-two Account fields are Strings, including those holding amounts, ids and
             * statuses, so nothing here checks that a value is numeric.
             */
            private String account;
            /**
             * Amounts are text, so arithmetic needs parsing first, e.g. new BigDecimal("12.50")
             * gives 12.50. A value such as "abc" makes that constructor throw
             * NumberFormatException, and a null string throws NullPointerException.
             */
            private String accountbalance;
            private String addtime;

            /**
             * The bank fields are four independent Strings; nothing here keeps them consistent
             * with each other.
             */
            private String bankBindStatus;
            private String bankCard;
            private String bankName;
            private String bankType;
            private String giveBalance;
            private String giveConsumetime;
            /**
             * String id, unlike the int id on User.
             */
            private String id;

            private String lasttime;
            private String lastuser;
            private String name;

            private String rechargeDescribe;
            /**
             * A String, not a collection. Any list structure lives inside the text and must be
             * parsed by the reader.
             */
            private String rechargeList;
            /**
             * String status, where User.status and LoginResponse.status are ints.
             */
            private String status;
            private String tradePassword;
            private String type;
            /**
             * Typed as String while User.id is an int, so any comparison between the two needs a
             * conversion first.
             */
            private String userId;
            private String walletBalance;
            /**
             * The balance fields are stored independently; no code here keeps a total equal to the
             * sum of its parts.
             */
            private String zdbBalance;
            private String zdbTotalBalance;
            
            public String getAccount()
            {
                return account;
            }
            
            public void setAccount(String account)
            {
                this.account = account;
            }
            
            public String getAccountbalance()
            {
                return accountbalance;
            }
            
            public void setAccountbalance(String accountbalance)
            {
                this.accountbalance = accountbalance;
            }
            
            public String getAddtime()
            {
                return addtime;
            }
            
            public void setAddtime(String addtime)
            {
                this.addtime = addtime;
            }
            
            public String getBankBindStatus()
            {
                return bankBindStatus;
            }
            
            public void setBankBindStatus(String bankBindStatus)
            {
                this.bankBindStatus = bankBindStatus;
            }
            
            public String getBankCard()
            {
                return bankCard;
            }
            
            public void setBankCard(String bankCard)
            {
                this.bankCard = bankCard;
            }
            
            public String getBankName()
            {
                return bankName;
            }
            
            public void setBankName(String bankName)
            {
                this.bankName = bankName;
            }
            
            public String getBankType()
            {
                return bankType;
            }
            
            public void setBankType(String bankType)
            {
                this.bankType = bankType;
            }
            
            public String getGiveBalance()
            {
                return giveBalance;
            }
            
            public void setGiveBalance(String giveBalance)
            {
                this.giveBalance = giveBalance;
            }
            
            public String getGiveConsumetime()
            {
                return giveConsumetime;
            }
            
            public void setGiveConsumetime(String giveConsumetime)
            {
                this.giveConsumetime = giveConsumetime;
            }
            
            public String getId()
            {
                return id;
            }
            
            public void setId(String id)
            {
                this.id = id;
            }
            
            public String getLasttime()
            {
                return lasttime;
            }
            
            public void setLasttime(String lasttime)
            {
                this.lasttime = lasttime;
            }
            
            public String getLastuser()
            {
                return lastuser;
            }
            
            public void setLastuser(String lastuser)
            {
                this.lastuser = lastuser;
            }
            
            public String getName()
            {
                return name;
            }
            
            public void setName(String name)
            {
                this.name = name;
            }
            
            public String getRechargeDescribe()
            {
                return rechargeDescribe;
            }
            
            public void setRechargeDescribe(String rechargeDescribe)
            {
                this.rechargeDescribe = rechargeDescribe;
            }
            
            public String getRechargeList()
            {
                return rechargeList;
            }
            
            public void setRechargeList(String rechargeList)
            {
                this.rechargeList = rechargeList;
            }
            
            public String getStatus()
            {
                return status;
            }
            
            public void setStatus(String status)
            {
                this.status = status;
            }
            
            public String getTradePassword()
            {
                return tradePassword;
            }
            
            public void setTradePassword(String tradePassword)
            {
                this.tradePassword = tradePassword;
            }
            
            public String getType()
            {
                return type;
            }
            
            public void setType(String type)
            {
                this.type = type;
            }
            
            public String getUserId()
            {
                return userId;
            }
            
            public void setUserId(String userId)
            {
                this.userId = userId;
            }
            
            public String getWalletBalance()
            {
                return walletBalance;
            }
            
            public void setWalletBalance(String walletBalance)
            {
                this.walletBalance = walletBalance;
            }
            
            public String getZdbBalance()
            {
                return zdbBalance;
            }
            
            public void setZdbBalance(String zdbBalance)
            {
                this.zdbBalance = zdbBalance;
            }
            
            public String getZdbTotalBalance()
            {
                return zdbTotalBalance;
            }
            
            public void setZdbTotalBalance(String zdbTotalBalance)
            {
                this.zdbTotalBalance = zdbTotalBalance;
            }

            /**
             * Same null handling as User.toString: null fields print as "null".
             */
            @Override
            public String toString()
            {
                // Lists all twenty-two fields in declaration order.
                return "Account [account=" + account + ", accountbalance=" + accountbalance
                        + ", addtime=" + addtime + ", bankBindStatus=" + bankBindStatus
                        + ", bankCard=" + bankCard + ", bankName=" + bankName + ", bankType="
                        + bankType + ", giveBalance=" + giveBalance + ", giveConsumetime="
                        + giveConsumetime + ", id=" + id + ", lasttime=" + lasttime + ", lastuser="
                        + lastuser + ", name=" + name + ", rechargeDescribe=" + rechargeDescribe
                        + ", rechargeList=" + rechargeList + ", status=" + status
                        + ", tradePassword=" + tradePassword + ", type=" + type + ", userId="
                        + userId + ", walletBalance=" + walletBalance + ", zdbBalance="
                        + zdbBalance + ", zdbTotalBalance=" + zdbTotalBalance + "]";
            }
        }

        /**
         * Also a non-static inner class of User, so each instance is tied to an enclosing User and
         * is created as user.new MemberInfo().
         */
        public class MemberInfo
        {
            private String account;
            private String addtime;
            /**
             * The count fields are Strings, so numeric use needs Integer.parseInt or similar,
             * which throws NumberFormatException on text such as "" or "12a".
             */
            private String clickCount;
            private String customerId;

            private String customerPhone;
            /**
             * Each of father, grandfather and forefather comes with its own count field, and all
             * six are set separately; nothing links a name to its count.
             */
            private String father;
            private String fatherCount;
            private String forefather;

            private String forefatherCount;
            private String grandfather;
            private String grandfatherCount;
            private String icon;

            private String id;
            /**
             * Levels is free text with no range enforced here.
             */
            private String levels;
            private String niceName;
            /**
             * Accessor names copy the field casing, giving getQqUUId, getWeiboUUId and
             * getWeixinUUId.
             */
            private String qqUUId;

            private String qrcode;
            private String referrerName;
            private String registerCount;
            private String registerStatus;

            /**
             * Registration time is kept as raw text, like addtime, with no parsing.
             */
            private String registertime;
            private String status;
            private String weiboUUId;
            private String weixinUUId;

            /**
             * Declared before the accessors; placement has no effect. It prints all twenty-four
             * fields in declaration order, with null shown as "null".
             */
            @Override
            public String toString()
            {
                return "MemberInfo [account=" + account + ", addtime=" + addtime + ", clickCount="
                        + clickCount + ", customerId=" + customerId + ", customerPhone="
                        + customerPhone + ", father=" + father + ", fatherCount=" + fatherCount
                        + ", forefather=" + forefather + ", forefatherCount=" + forefatherCount
                        + ", grandfather=" + grandfather + ", grandfatherCount=" + grandfatherCount
                        + ", icon=" + icon + ", id=" + id + ", levels=" + levels + ", niceName="
                        + niceName + ", qqUUId=" + qqUUId + ", qrcode=" + qrcode
                        + ", referrerName=" + referrerName + ", registerCount=" + registerCount
                        + ", registerStatus=" + registerStatus + ", registertime=" + registertime
                        + ", status=" + status + ", weiboUUId=" + weiboUUId + ", weixinUUId="
                        + weixinUUId + "]";
            }

            /**
             * Each accessor pair below returns or stores the reference as given, with no copying
             * or checks.
             */
            public String getAccount()
            {
                return account;
            }

            public void setAccount(String account)
            {
                this.account = account;
            }

            public String getAddtime()
            {
                return addtime;
            }

            public void setAddtime(String addtime)
            {
                this.addtime = addtime;
            }

            public String getClickCount()
            {
                return clickCount;
            }

            public void setClickCount(String clickCount)
            {
                this.clickCount = clickCount;
            }

            public String getCustomerId()
            {
                return customerId;
            }

            public void setCustomerId(String customerId)
            {
                this.customerId = customerId;
            }

            public String getCustomerPhone()
            {
                return customerPhone;
            }

            public void setCustomerPhone(String customerPhone)
            {
                this.customerPhone = customerPhone;
            }

            public String getFather()
            {
                return father;
            }

            public void setFather(String father)
            {
                this.father = father;
            }

            public String getFatherCount()
            {
                return fatherCount;
            }

            public void setFatherCount(String fatherCount)
            {
                this.fatherCount = fatherCount;
            }

            public String getForefather()
            {
                return forefather;
            }

            public void setForefather(String forefather)
            {
                this.forefather = forefather;
            }

            public String getForefatherCount()
            {
                return forefatherCount;
            }

            public void setForefatherCount(String forefatherCount)
            {
                this.forefatherCount = forefatherCount;
            }

            public String getGrandfather()
            {
                return grandfather;
            }

            public void setGrandfather(String grandfather)
            {
                this.grandfather = grandfather;
            }

            public String getGrandfatherCount()
            {
                return grandfatherCount;
            }

            public void setGrandfatherCount(String grandfatherCount)
            {
                this.grandfatherCount = grandfatherCount;
            }

            public String getIcon()
            {
                return icon;
            }

            public void setIcon(String icon)
            {
                this.icon = icon;
            }

            public String getId()
            {
                return id;
            }

            /**
             * String id, unlike the int id on User.
             */
            public void setId(String id)
            {
                this.id = id;
            }

            public String getLevels()
            {
                return levels;
            }

            public void setLevels(String levels)
            {
                this.levels = levels;
            }

            public String getNiceName()
            {
                return niceName;
            }

            public void setNiceName(String niceName)
            {
                this.niceName = niceName;
            }

            public String getQqUUId()
            {
                return qqUUId;
            }

            public void setQqUUId(String qqUUId)
            {
                this.qqUUId = qqUUId;
            }

            public String getQrcode()
            {
                return qrcode;
            }

            public void setQrcode(String qrcode)
            {
                this.qrcode = qrcode;
            }

            public String getReferrerName()
            {
                return referrerName;
            }

            public void setReferrerName(String referrerName)
            {
                this.referrerName = referrerName;
            }

            public String getRegisterCount()
            {
                return registerCount;
            }

            public void setRegisterCount(String registerCount)
            {
                this.registerCount = registerCount;
            }

            public String getRegisterStatus()
            {
                return registerStatus;
            }

            public void setRegisterStatus(String registerStatus)
            {
                this.registerStatus = registerStatus;
            }

            public String getRegistertime()
            {
                return registertime;
            }

            public void setRegistertime(String registertime)
            {
                this.registertime = registertime;
            }

            public String getStatus()
            {
                return status;
            }

            /**
             * String status, like Account.status, unlike the int status on User.
             */
            public void setStatus(String status)
            {
                this.status = status;
            }

            public String getWeiboUUId()
            {
                return weiboUUId;
            }

            public void setWeiboUUId(String weiboUUId)
            {
                this.weiboUUId = weiboUUId;
            }

            public String getWeixinUUId()
            {
                return weixinUUId;
            }

            public void setWeixinUUId(String weixinUUId)
            {
                this.weixinUUId = weixinUUId;
            }

        }
    }
}
