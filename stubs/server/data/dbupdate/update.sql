-- Replacement-server data (stubs/server/data/dbupdate): the database update script served by
-- update_db_api_url to clients older than version.properties; statements are separated by the
-- delimiter ~~ (update_script_delimiter) and run by SQLiteDatabaseAccessLayer.upgradeDatabase
-- in one transaction. Lines starting with -- are dropped by the server. It adds a new seafood
-- item, Salmon, Keta, with its filter options and regional guides.
INSERT OR REPLACE INTO conservationnote (_id, description, consumerNote, healthNote, summary) VALUES
    (12, '<p>Keta (chum) salmon returns to Alaskan rivers in large numbers; the fishery is closely managed to let enough fish spawn.</p>',
        '<p>Often sold frozen, smoked or canned.</p>', '', '<p>Abundant and well managed.</p>')
~~
INSERT OR REPLACE INTO rec (_id, title, colorId, location, method, marketNames, groupId, groupTitle,
                 image, imagePadding, imageCopyright, sushiAlias, url, conservationNoteId) VALUES
    (18, 'Salmon, Keta', 1, 'Alaska', 'Wild, purse seine', 'Keta Salmon, Chum Salmon, Silverbrite', 1, 'Salmon',
        'http://www.seafoodwatch.org/-/m/sfw/images/recs/salmon-keta.png', 10, 'Monterey Bay Aquarium', '',
        'http://www.seafoodwatch.org/recommendation/salmon/keta-salmon-18', 12)
~~
DELETE FROM recfilteroptionview WHERE rec_id = 18
~~
INSERT INTO recfilteroptionview (rec_id, rec_groupid, filtercategory_id, filtercategory_priority,
                                 filteroption_value, filteroption_image) VALUES
    (18, 1, 101, 1, 'Keta', NULL), (18, 1, 102, 2, 'wild', NULL), (18, 1, 103, 3, 'domestic', NULL)
~~
DELETE FROM regionrecdetail WHERE recId = 18
~~
INSERT INTO regionrecdetail (recId, regionId) VALUES (18, 7), (18, 1)
