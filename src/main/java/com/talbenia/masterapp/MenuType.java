package com.talbenia.masterapp;

/**
 * Menu identifiers. The all-caps constants head sections, and the indented constants after each
 * header belong to that section, as the layout shows. Declaration order sets ordinal() and the
 * order of values(), so inserting or reordering a constant changes the ordinals of every constant
 * that follows it.
 */
public enum MenuType
{
    // home
    Home,

    // Notification
    Notifications,
    
    //What's New
    WHATSNEW,

    //News
    News,
    
    //Promotions
    Promotions,

    //Conservation
    ONSERVATION,
    
        //Conservation Matters
        ConservationMatters,

    //Park Experience
    PARKEXPERIENCE,

        //Attractions
        Attractions,

        //  Get Closer to the Animals
        GetCloserToTheAnimals,

        //Animal Collection
        AnimalCollection,

        //Dinning
        Dinning,

        // REMOTE QUEUE
        REMOTE_QUEUE,

        //Shopping
        Shopping,

        // ParkMap
        ParkMap,

        // ShowSchedule
        ShowSchedule,

        // eScheduler
        eScheduler,

        // VirtualGuidedTour
        VirtualGuidedTour,

        //eCoupons
        eCoupons,

    //Plan Your Visit
    PLANYOURVISIT,

        //Opening Hours
        OpeningHours,

        //Ticket Information
        TicketInformation,

        //Transportation
        Transportation,
        
    //Park Channels
    PARKCHANNELS,

        //  Facebook
        Facebook,

        //  Sina Weibo
        SinnaWeibo,

        //  Youtube
        Youtube,
        
        //Instagram
        Instagram,
        
        //  Trip Advisor
        TripAdvisor,

    //ABOUT OCEAN PARK
    ABOUTOCEANPARK,
    
        // Guest Services
        GuestServices,

        // Contact Us
        ContactUs,
        
        //  Rules and Regulations
        RulesAndRegulations,

    //Setting
    SETTING,

        //  Setting
        Setting,

        //  Language
        Language,

        //  Tutorial
        Tutorial,
        
        //  PRIVATY POLICY STATEMENT
        PRIVATYPOLICYSTATEMENT,

            //  Application Use and Access Agreement
            ApplicationUseAndAccessAgreement,
            
            //  Personal Information Collection Statement
            PersonalInformaionCollectionStatement,

            //  Privacy Policy Statment
            PrivacyPolicyStatment,
        
    //DEBUG
    DEBUG,

        //  Debug
        Debug,

    //OceanFastTrack
    OceanFastTrack,
}
