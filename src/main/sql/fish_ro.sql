-- fish_ro.sql: the source of the bundled database asset fish_ro.db.
-- The build runs `sqlite3 <build.dir>/assets/fish_ro.db < src/main/sql/fish_ro.sql`
-- before aapt packs the assets; the app copies the asset byte for byte to
-- databases/fish_rw.db and only reads it through the factories in
-- org.ixlatec.seafoodwatch.data.factory.
--
-- Plain tables only (no constraints between them), rollback journal,
-- PRAGMA user_version at most 2 (SQLiteDatabaseAccessLayer opens version 2).
-- Cursors read columns by position, so only names and values matter here.
-- Sample data: 5 groups, 13 seafood items (17 recommendations), 3 colours,
-- 8 regions with their states, 1 version row, badges, business categories.

PRAGMA user_version = 2;

BEGIN TRANSACTION;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata (locale) VALUES ('en_US');

-- Recommendation colours: 1 Best Choice, 2 Good Alternative, 3 Avoid.
-- hexColor without '#'; image picks the icon ('best' / 'avoid' / other);
-- description is title-cased word by word, so single spaces only.
CREATE TABLE color (
    _id         INTEGER PRIMARY KEY,
    title       TEXT,
    hexColor    TEXT,
    description TEXT,
    summary     TEXT,
    image       TEXT
);

INSERT INTO color (_id, title, hexColor, description, summary, image) VALUES
    (1, 'Best Choice', '1B9E48', 'buy first',
        'Buy first; they are well managed and caught or farmed responsibly.', 'best_choice'),
    (2, 'Good Alternative', 'F5B800', 'buy but be aware',
        'Buy, but be aware there are concerns with how they are caught, farmed or managed.', 'good_alternative'),
    (3, 'Avoid', 'D6262D', 'take a pass',
        'Take a pass on these for now; they are overfished or caught or farmed in ways that harm other marine life or the environment.', 'avoid');

-- Notes shown on a recommendation's detail (HTML); description and consumerNote non-null.
CREATE TABLE conservationnote (
    _id          INTEGER PRIMARY KEY,
    description  TEXT,
    consumerNote TEXT,
    healthNote   TEXT,
    summary      TEXT
);

INSERT INTO conservationnote (_id, description, consumerNote, healthNote, summary) VALUES
    (1, '<p>Most farmed Atlantic salmon is raised in open net pens, where waste, chemicals, disease and escapes pass into the surrounding ocean.</p>',
        '<p>Look for salmon farmed in indoor tanks instead.</p>', '', '<p>Open net pens harm wild fish and their habitat.</p>'),
    (2, '<p>Indoor recirculating tanks treat their water and waste, and the fish cannot escape.</p>',
        '<p>A good choice wherever you shop.</p>', '', '<p>Closed systems with few impacts on the ocean.</p>'),
    (3, '<p>Pacific salmon populations are healthy in most areas and fisheries are well managed, with catch limits set every season.</p>',
        '<p>Fresh in summer, frozen or canned all year.</p>', '<p>A good source of omega-3 fatty acids.</p>', '<p>Healthy stocks and strong management.</p>'),
    (4, '<p>Troll and pole catch tuna one at a time, with very little bycatch.</p>',
        '<p>Ask for troll or pole caught tuna.</p>', '<p>Younger, smaller albacore is lower in mercury.</p>', '<p>Selective gear and healthy stocks.</p>'),
    (5, '<p>Bluefin tuna are long-lived and heavily fished; most populations are well below healthy levels.</p>',
        '<p>Choose another tuna, such as troll or pole caught albacore.</p>', '<p>High in mercury.</p>', '<p>Overfished across its range.</p>'),
    (6, '<p>Skipjack reproduces quickly and the pole and line fishery catches little else.</p>',
        '<p>Often sold canned as light tuna.</p>', '', '<p>Abundant and selectively caught.</p>'),
    (7, '<p>Longlines catch sea turtles, sharks and seabirds along with the tuna.</p>',
        '<p>Ask how your tuna was caught.</p>', '', '<p>Concerns about bycatch.</p>'),
    (8, '<p>Shrimp ponds have replaced coastal mangroves, and antibiotic use is poorly controlled.</p>',
        '<p>Look for shrimp farmed in the United States instead.</p>', '', '<p>Habitat loss and chemical use.</p>'),
    (9, '<p>Gulf shrimp trawls use turtle excluder devices, but bycatch is still high.</p>',
        '<p>Buy domestic shrimp when you can.</p>', '', '<p>Moderate bycatch concerns.</p>'),
    (10, '<p>Scallop populations are healthy; farmed scallops filter their food from the water and need no feed.</p>',
        '<p>Sold fresh and frozen.</p>', '', '<p>Healthy stocks and low impact farming.</p>'),
    (11, '<p>Eel farms are stocked with wild-caught young eels from declining populations.</p>',
        '<p>Skip unagi for now.</p>', '', '<p>Farms depend on a depleted wild population.</p>');

-- Seafood groups; the table name must be exactly `group` (queried as 'group').
CREATE TABLE "group" (
    _id         INTEGER PRIMARY KEY,  -- = rec.groupId
    description TEXT,                 -- HTML, non-null
    image       TEXT
);

INSERT INTO "group" (_id, description, image) VALUES
    (1, '<p>Salmon are born in rivers and grow at sea. Wild Pacific salmon is well managed; most Atlantic salmon is farmed.</p>',
        'http://www.seafoodwatch.org/-/m/sfw/images/groups/salmon.png'),
    (2, '<p>Tuna are fast, wide-ranging predators caught by many kinds of gear, from pole and line to longlines.</p>',
        'http://www.seafoodwatch.org/-/m/sfw/images/groups/tuna.png'),
    (3, '<p>Shrimp is the most popular seafood in the United States; most of it is farmed and imported.</p>',
        'http://www.seafoodwatch.org/-/m/sfw/images/groups/shrimp.png'),
    (4, '<p>Scallops are filter-feeding shellfish, dredged from the sea floor or farmed on suspended lines.</p>',
        'http://www.seafoodwatch.org/-/m/sfw/images/groups/scallops.png'),
    (5, '<p>Freshwater eels spawn at sea and are grown on farms from wild-caught juveniles.</p>',
        'http://www.seafoodwatch.org/-/m/sfw/images/groups/eel.png');

-- One recommendation per species, location and method.
-- title is '<groupTitle>, <subtype>' (the detail list shows the part after the comma);
-- text columns searched or shown are non-null ('' when empty).
CREATE TABLE rec (
    _id                INTEGER PRIMARY KEY,
    title              TEXT,
    colorId            INTEGER,  -- color._id
    location           TEXT,
    method             TEXT,
    marketNames        TEXT,     -- comma-separated
    groupId            INTEGER,  -- "group"._id
    groupTitle         TEXT,
    image              TEXT,     -- the app appends '?mw=<px>'
    imagePadding       INTEGER,
    imageCopyright     TEXT,
    sushiAlias         TEXT,     -- comma-separated sushi names; '' = none
    url                TEXT,     -- share URL
    conservationNoteId INTEGER   -- conservationnote._id
);

INSERT INTO rec (_id, title, colorId, location, method, marketNames, groupId, groupTitle,
                 image, imagePadding, imageCopyright, sushiAlias, url, conservationNoteId) VALUES
    (1, 'Salmon, Atlantic', 3, 'Norway, Chile', 'Farmed, open net pens', 'Atlantic Salmon, Farmed Salmon', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-atlantic.png', 10, 'Monterey Bay Aquarium', 'Sake',
        'http://www.seafoodwatch.org/recommendation/salmon/atlantic-salmon-1', 1),
    (2, 'Salmon, Atlantic', 1, 'United States', 'Farmed, indoor recirculating tanks', 'Atlantic Salmon', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-atlantic.png', 10, 'Monterey Bay Aquarium', 'Sake',
        'http://www.seafoodwatch.org/recommendation/salmon/atlantic-salmon-2', 2),
    (3, 'Salmon, Chinook', 2, 'Washington, Oregon', 'Wild, troll', 'Chinook Salmon, King Salmon', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-chinook.png', 10, 'Monterey Bay Aquarium', 'Sake',
        'http://www.seafoodwatch.org/recommendation/salmon/chinook-salmon-3', 3),
    (4, 'Salmon, Coho', 1, 'Alaska', 'Wild, troll', 'Coho Salmon, Silver Salmon', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-coho.png', 10, 'Monterey Bay Aquarium', 'Sake',
        'http://www.seafoodwatch.org/recommendation/salmon/coho-salmon-4', 3),
    (5, 'Salmon, Sockeye', 1, 'Alaska', 'Wild, drift gillnet', 'Sockeye Salmon, Red Salmon', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-sockeye.png', 10, 'Monterey Bay Aquarium', 'Sake',
        'http://www.seafoodwatch.org/recommendation/salmon/sockeye-salmon-5', 3),
    (6, 'Salmon, Pink', 2, 'Russia', 'Wild, purse seine', 'Pink Salmon, Humpy', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-pink.png', 10, 'Monterey Bay Aquarium', '',
        'http://www.seafoodwatch.org/recommendation/salmon/pink-salmon-6', 3),
    (7, 'Tuna, Albacore', 1, 'US Pacific', 'Wild, troll and pole', 'Albacore, White Tuna', 2, 'Tuna',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/tuna-albacore.png', 0, 'Monterey Bay Aquarium', 'Shiro Maguro',
        'http://www.seafoodwatch.org/recommendation/tuna/albacore-7', 4),
    (8, 'Tuna, Bluefin', 3, 'Pacific, Mediterranean', 'Wild, longline and purse seine', 'Bluefin Tuna, Toro', 2, 'Tuna',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/tuna-bluefin.png', 0, 'Monterey Bay Aquarium', 'Hon Maguro, Toro',
        'http://www.seafoodwatch.org/recommendation/tuna/bluefin-8', 5),
    (9, 'Tuna, Skipjack', 1, 'Maldives', 'Wild, pole and line', 'Skipjack, Light Tuna, Aku', 2, 'Tuna',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/tuna-skipjack.png', 0, 'Monterey Bay Aquarium', 'Katsuo',
        'http://www.seafoodwatch.org/recommendation/tuna/skipjack-9', 6),
    (10, 'Tuna, Yellowfin', 1, 'US Atlantic', 'Wild, troll and pole', 'Yellowfin Tuna, Ahi', 2, 'Tuna',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/tuna-yellowfin.png', 0, 'Monterey Bay Aquarium', 'Ahi, Maguro',
        'http://www.seafoodwatch.org/recommendation/tuna/yellowfin-10', 4),
    (11, 'Tuna, Yellowfin', 2, 'Western and Central Pacific', 'Wild, longline', 'Yellowfin Tuna, Ahi', 2, 'Tuna',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/tuna-yellowfin.png', 0, 'Monterey Bay Aquarium', 'Ahi, Maguro',
        'http://www.seafoodwatch.org/recommendation/tuna/yellowfin-11', 7),
    (12, 'Shrimp, Whiteleg', 3, 'Thailand, India', 'Farmed, ponds', 'Whiteleg Shrimp, Pacific White Shrimp, Prawns', 3, 'Shrimp',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/shrimp-whiteleg.png', 20, 'Monterey Bay Aquarium', 'Ebi',
        'http://www.seafoodwatch.org/recommendation/shrimp/whiteleg-shrimp-12', 8),
    (13, 'Shrimp, Whiteleg', 1, 'United States', 'Farmed, indoor recirculating tanks', 'Whiteleg Shrimp, Pacific White Shrimp, Prawns', 3, 'Shrimp',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/shrimp-whiteleg.png', 20, 'Monterey Bay Aquarium', 'Ebi',
        'http://www.seafoodwatch.org/recommendation/shrimp/whiteleg-shrimp-13', 2),
    (14, 'Shrimp, Brown', 2, 'Gulf of Mexico', 'Wild, bottom trawl', 'Brown Shrimp, Gulf Shrimp', 3, 'Shrimp',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/shrimp-brown.png', 20, 'Monterey Bay Aquarium', 'Ebi',
        'http://www.seafoodwatch.org/recommendation/shrimp/brown-shrimp-14', 9),
    (15, 'Scallops, Sea', 1, 'US Atlantic', 'Wild, dredge', 'Sea Scallops', 4, 'Scallops',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/scallops-sea.png', 15, 'Monterey Bay Aquarium', 'Hotate',
        'http://www.seafoodwatch.org/recommendation/scallops/sea-scallops-15', 10),
    (16, 'Scallops, Sea', 1, 'Japan', 'Farmed, suspended culture', 'Japanese Scallops, Sea Scallops', 4, 'Scallops',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/scallops-sea.png', 15, 'Monterey Bay Aquarium', 'Hotate',
        'http://www.seafoodwatch.org/recommendation/scallops/sea-scallops-16', 10),
    (17, 'Eel, Freshwater', 3, 'China, Taiwan', 'Farmed, ponds', 'Freshwater Eel, Unagi', 5, 'Eel',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/eel-freshwater.png', 15, 'Monterey Bay Aquarium', 'Unagi',
        'http://www.seafoodwatch.org/recommendation/eel/freshwater-eel-17', 11);

-- Filter options per recommendation (the code names it a view; a table is enough).
-- filtercategory_priority: 1 subtype, 2 method ('wild'/'farmed'), 3 location
-- ('domestic'/'imported'), 4 eco-certification (filtercategory_id 294577559, logo in
-- filteroption_image). Values carry no apostrophes: the code quotes them unescaped.
-- Salmon, Pink has no subtype row: it is listed under "ALL OTHERS". Shrimp has no
-- subtype rows at all.
CREATE TABLE recfilteroptionview (
    rec_id                  INTEGER,  -- rec._id
    rec_groupid             INTEGER,  -- rec.groupId of rec_id
    filtercategory_id       INTEGER,
    filtercategory_priority INTEGER,
    filteroption_value      TEXT,
    filteroption_image      TEXT
);

INSERT INTO recfilteroptionview (rec_id, rec_groupid, filtercategory_id, filtercategory_priority,
                                 filteroption_value, filteroption_image) VALUES
    (1, 1, 101, 1, 'Atlantic', NULL),  (1, 1, 102, 2, 'farmed', NULL),  (1, 1, 103, 3, 'imported', NULL),
    (2, 1, 101, 1, 'Atlantic', NULL),  (2, 1, 102, 2, 'farmed', NULL),  (2, 1, 103, 3, 'domestic', NULL),
    (3, 1, 101, 1, 'Chinook', NULL),   (3, 1, 102, 2, 'wild', NULL),    (3, 1, 103, 3, 'domestic', NULL),
    (4, 1, 101, 1, 'Coho', NULL),      (4, 1, 102, 2, 'wild', NULL),    (4, 1, 103, 3, 'domestic', NULL),
    (5, 1, 101, 1, 'Sockeye', NULL),   (5, 1, 102, 2, 'wild', NULL),    (5, 1, 103, 3, 'domestic', NULL),
    (5, 1, 294577559, 4, 'Marine Stewardship Council',
        'http://www.seafoodwatch.org/-/m/sfw/images/ecocertifications/msc.png'),
    (6, 1, 102, 2, 'wild', NULL),      (6, 1, 103, 3, 'imported', NULL),
    (7, 2, 101, 1, 'Albacore', NULL),  (7, 2, 102, 2, 'wild', NULL),    (7, 2, 103, 3, 'domestic', NULL),
    (8, 2, 101, 1, 'Bluefin', NULL),   (8, 2, 102, 2, 'wild', NULL),    (8, 2, 103, 3, 'imported', NULL),
    (9, 2, 101, 1, 'Skipjack', NULL),  (9, 2, 102, 2, 'wild', NULL),    (9, 2, 103, 3, 'imported', NULL),
    (9, 2, 294577559, 4, 'Marine Stewardship Council',
        'http://www.seafoodwatch.org/-/m/sfw/images/ecocertifications/msc.png'),
    (10, 2, 101, 1, 'Yellowfin', NULL), (10, 2, 102, 2, 'wild', NULL),  (10, 2, 103, 3, 'domestic', NULL),
    (11, 2, 101, 1, 'Yellowfin', NULL), (11, 2, 102, 2, 'wild', NULL),  (11, 2, 103, 3, 'imported', NULL),
    (12, 3, 102, 2, 'farmed', NULL),   (12, 3, 103, 3, 'imported', NULL),
    (13, 3, 102, 2, 'farmed', NULL),   (13, 3, 103, 3, 'domestic', NULL),
    (14, 3, 102, 2, 'wild', NULL),     (14, 3, 103, 3, 'domestic', NULL),
    (15, 4, 101, 1, 'Sea', NULL),      (15, 4, 102, 2, 'wild', NULL),   (15, 4, 103, 3, 'domestic', NULL),
    (16, 4, 101, 1, 'Sea', NULL),      (16, 4, 102, 2, 'farmed', NULL), (16, 4, 103, 3, 'imported', NULL),
    (17, 5, 101, 1, 'Freshwater', NULL), (17, 5, 102, 2, 'farmed', NULL), (17, 5, 103, 3, 'imported', NULL);

-- Data version, sent to the update service: lastupdated is yyyyMMdd'T'HHmmss.
CREATE TABLE version (
    lastupdated TEXT,
    hash        TEXT,
    major       INTEGER,
    minor       INTEGER
);

INSERT INTO version (lastupdated, hash, major, minor) VALUES
    ('20240115T093000', '3f9a2c7e5b1d4f80a6c2e9b7d1f3a5c8', 2, 5);

-- Regional guides: 1-7 geographic, 8 the sushi guide.
CREATE TABLE region (
    _id   INTEGER PRIMARY KEY,
    title TEXT
);

INSERT INTO region (_id, title) VALUES
    (1, 'West Coast'), (2, 'Southwest'), (3, 'Central'), (4, 'Southeast'),
    (5, 'Northeast'), (6, 'Hawaii'), (7, 'National'), (8, 'Sushi');

-- Which regional guide each state uses (stateName is matched with LIKE '%name%').
CREATE TABLE regionstatemap (
    regionId          INTEGER,  -- region._id
    stateAbbreviation TEXT,
    stateName         TEXT
);

INSERT INTO regionstatemap (regionId, stateAbbreviation, stateName) VALUES
    (4, 'AL', 'Alabama'), (1, 'AK', 'Alaska'), (2, 'AZ', 'Arizona'), (3, 'AR', 'Arkansas'),
    (1, 'CA', 'California'), (2, 'CO', 'Colorado'), (5, 'CT', 'Connecticut'), (5, 'DE', 'Delaware'),
    (5, 'DC', 'District of Columbia'), (4, 'FL', 'Florida'), (4, 'GA', 'Georgia'), (6, 'HI', 'Hawaii'),
    (1, 'ID', 'Idaho'), (3, 'IL', 'Illinois'), (3, 'IN', 'Indiana'), (3, 'IA', 'Iowa'),
    (3, 'KS', 'Kansas'), (4, 'KY', 'Kentucky'), (4, 'LA', 'Louisiana'), (5, 'ME', 'Maine'),
    (5, 'MD', 'Maryland'), (5, 'MA', 'Massachusetts'), (3, 'MI', 'Michigan'), (3, 'MN', 'Minnesota'),
    (4, 'MS', 'Mississippi'), (3, 'MO', 'Missouri'), (3, 'MT', 'Montana'), (3, 'NE', 'Nebraska'),
    (2, 'NV', 'Nevada'), (5, 'NH', 'New Hampshire'), (5, 'NJ', 'New Jersey'), (2, 'NM', 'New Mexico'),
    (5, 'NY', 'New York'), (4, 'NC', 'North Carolina'), (3, 'ND', 'North Dakota'), (3, 'OH', 'Ohio'),
    (3, 'OK', 'Oklahoma'), (1, 'OR', 'Oregon'), (5, 'PA', 'Pennsylvania'), (5, 'RI', 'Rhode Island'),
    (4, 'SC', 'South Carolina'), (3, 'SD', 'South Dakota'), (4, 'TN', 'Tennessee'), (2, 'TX', 'Texas'),
    (2, 'UT', 'Utah'), (5, 'VT', 'Vermont'), (4, 'VA', 'Virginia'), (1, 'WA', 'Washington'),
    (5, 'WV', 'West Virginia'), (3, 'WI', 'Wisconsin'), (3, 'WY', 'Wyoming');

-- Recommendations listed in each regional guide (used by FishFactory only).
CREATE TABLE regionrecdetail (
    recId    INTEGER,  -- rec._id
    regionId INTEGER   -- region._id
);

INSERT INTO regionrecdetail (recId, regionId) VALUES
    -- National guide: everything
    (1, 7), (2, 7), (3, 7), (4, 7), (5, 7), (6, 7), (7, 7), (8, 7), (9, 7),
    (10, 7), (11, 7), (12, 7), (13, 7), (14, 7), (15, 7), (16, 7), (17, 7),
    -- West Coast
    (1, 1), (3, 1), (4, 1), (5, 1), (7, 1), (8, 1), (11, 1), (12, 1), (13, 1), (16, 1),
    -- Northeast
    (1, 5), (2, 5), (9, 5), (10, 5), (12, 5), (14, 5), (15, 5),
    -- Sushi guide
    (1, 8), (2, 8), (5, 8), (7, 8), (8, 8), (9, 8), (10, 8), (11, 8),
    (12, 8), (13, 8), (15, 8), (16, 8), (17, 8);

-- Better alternatives offered for a recommendation (used by FishFactory only).
CREATE TABLE recalternative (
    recId            INTEGER,  -- rec._id
    alternativeRecId INTEGER   -- rec._id
);

INSERT INTO recalternative (recId, alternativeRecId) VALUES
    (1, 2), (1, 4), (1, 5),
    (8, 7), (8, 9), (8, 10),
    (11, 10),
    (12, 13), (12, 14);

-- Tags on recommendations; tag 9 is the "super green" list (used by FishFactory only).
CREATE TABLE tag (
    _id INTEGER PRIMARY KEY
);

INSERT INTO tag (_id) VALUES (9);

CREATE TABLE tagrecdetail (
    tagid INTEGER,  -- tag._id
    recid INTEGER   -- rec._id
);

INSERT INTO tagrecdetail (tagid, recid) VALUES (9, 4), (9, 5), (9, 7);

-- Badges earned by submitting seafood reports; ids come from the server.
CREATE TABLE badge (
    _id         INTEGER PRIMARY KEY,
    title       TEXT,
    description TEXT,
    image       TEXT,
    isactive    INTEGER   -- 1 = active
);

INSERT INTO badge (_id, title, description, image, isactive) VALUES
    (1, 'First Catch', 'You sent your first seafood report.', 'badge_first_catch', 1),
    (2, 'Regular', 'You sent five seafood reports.', 'badge_regular', 1),
    (3, 'Ocean Ally', 'You sent twenty-five seafood reports.', 'badge_ocean_ally', 1),
    (4, 'Sushi Savvy', 'You reported seafood at a sushi bar.', 'badge_sushi_savvy', 1),
    (5, 'Explorer', 'You reported seafood in three different cities.', 'badge_explorer', 1),
    (6, 'Market Scout', 'You reported seafood at a fish market.', 'badge_market_scout', 1),
    (7, 'Partner Fan', 'You reported seafood at a partner business.', 'badge_partner_fan', 1),
    (8, 'Launch Day', 'You reported seafood on the day the app launched.', 'badge_launch_day', 0);

CREATE TABLE BusinessCategory (
    _id         INTEGER PRIMARY KEY,
    Description TEXT
);

INSERT INTO BusinessCategory (_id, Description) VALUES
    (1, 'Restaurant'), (2, 'Grocery Store'), (3, 'Fish Market'),
    (4, 'Sushi Bar'), (5, 'Food Truck'), (6, 'Other');

COMMIT;
