# Generated code of the sequence diagram OpenDoorSequence
def OpenDoorSequence(self):
    #|#|u-seq OpenDoorSequence
    #|#|u-seq 1
    self.door.openDoor(5)
    #|#|u-seq 2
    self.door.closeDoor()
    #|#|u-seq 2_s
    self.log('closing')
    #|#|---
    self.report()
