CREATE OR REPLACE DIRECTORY USCI_DIR AS '/opt/projects/usci/data'
